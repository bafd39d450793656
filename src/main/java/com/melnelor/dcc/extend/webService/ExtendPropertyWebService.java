/*
 * Serves extension values as a web service by fetching row maps from the Spring bean
 * "extendService" and converting them with VoPoExtendPropertyAssembler.po2vo.
 */
package com.melnelor.dcc.extend.webService;

import com.melnelor.bdf.util.spring.SpringContextUtil;
import com.melnelor.dcc.extend.assembler.VoPoExtendPropertyAssembler;
import com.melnelor.dcc.extend.service.ExtendService;
import com.melnelor.interfaces.jaxws.extendProperty.IExtendPropertyWebService;
import com.melnelor.vo.extendProperty.ExtendValueVO;

import java.util.List;
import java.util.Map;

public class ExtendPropertyWebService implements IExtendPropertyWebService {
	private ExtendService extendPropertyService;

	/**
	 * The bean is looked up on first use and cached in the field, so later calls skip the context
	 * lookup.
	 */
	private ExtendService getExtendPropertyService() {
		if (extendPropertyService == null) {
			this.extendPropertyService = (ExtendService) SpringContextUtil.getBean("extendService");
		}
		return this.extendPropertyService;
	}

	/**
	 * Returns only properties that have a value for this owner.
	 */
	public List<ExtendValueVO> getExtendValue(String typekey, int ownerid) {
		List<Map<String, Object>> list = getExtendPropertyService().getExtendValues(typekey, ownerid);
		return VoPoExtendPropertyAssembler.po2vo(list);
	}
	
	/**
	 * Returns the values of all owners under the type key.
	 */
	public List<ExtendValueVO> getExtendValuesByKey(String key) {

		List<Map<String, Object>> list = getExtendPropertyService().listExtendPropertyMapByKey(key);
		return VoPoExtendPropertyAssembler.po2vo(list);
	}
}
