/*
 * JAX-WS contract for reading extension values, either one owner's values under a type key or
 * every value under a key. The WebParam names become the SOAP request element names, such as key.
 */
package com.melnelor.interfaces.jaxws.extendProperty;

import com.melnelor.vo.extendProperty.ExtendValueVO;

import java.util.List;

import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * 扩展属性值的Web服务
 */
@WebService
public interface IExtendPropertyWebService {

	List<ExtendValueVO> getExtendValue(@WebParam(name = "typekey") String typekey, @WebParam(name = "ownerid") int ownerid);

	List<ExtendValueVO> getExtendValuesByKey(@WebParam(name = "key") String key);
}
