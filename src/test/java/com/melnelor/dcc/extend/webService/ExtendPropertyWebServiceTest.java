/*
 * Checks the SOAP service two ways against the same Spring context. It calls the implementor of
 * the EndpointImpl bean named extendPropertyWebService directly as a Java object, and it also
 * sends a hand-built SOAP envelope through a CXFServlet. storeValues prepares the data through the
 * service API: one type, two properties, and values for owners 1 and 2, each being the property
 * name followed by the owner number, such as 姓名2.
 */
package com.melnelor.dcc.extend.webService;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnelor.dcc.extend.ExtendValue;
import com.melnelor.dcc.extend.entity.model.ExtendPropertyEntity;
import com.melnelor.dcc.extend.entity.model.ExtendTypeEntity;
import com.melnelor.dcc.extend.service.ExtendService;
import com.melnelor.interfaces.jaxws.extendProperty.IExtendPropertyWebService;
import com.melnelor.vo.extendProperty.ExtendValueVO;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.cxf.jaxws.EndpointImpl;
import org.apache.cxf.transport.servlet.CXFServlet;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.web.context.WebApplicationContext;

/**
 * The web service as the webapp's config publishes it: the implementation looks the service up in
 * the running Spring context.
 */
@SpringJUnitWebConfig(locations = "classpath:applicationContext.xml")
class ExtendPropertyWebServiceTest {

	@Autowired
	private WebApplicationContext context;

	@Autowired
	private ExtendService extendService;

	/** Stores a type with two properties, and a value of each for owners 1 and 2. */
	private void storeValues(String typeKey) {
		ExtendTypeEntity type = new ExtendTypeEntity();
		type.setTypeKey(typeKey);
		// save returns the stored type, and the properties then point to its id.
		int typeId = extendService.save(type).getId();
		for (String name : new String[]{"姓名", "电话"}) {
			ExtendPropertyEntity property = new ExtendPropertyEntity(0);
			property.setTypeId(typeId);
			property.setPropertyName(name);
			extendService.saveExtendProperty(property);
			// saveExtendProperty returns only a boolean, so the new id is read back by type and
			// name.
			int propertyId = extendService.getExtendProperty(typeId, name).getId();
			for (int ownerId = 1; ownerId <= 2; ownerId++) {
				// Relies on getting a value object for the pair even before any value is stored,
				// ready to be filled and saved.
				ExtendValue value = extendService.getExtendValue(propertyId, ownerId);
				value.setDataValue(name + ownerId);
				extendService.updateExtendValue(value);
			}
		}
	}

	@Test
	void getExtendValueGivesOneOwnersValues() {
		storeValues("wsOwner");
		// The implementor is the service object itself, so this call skips the SOAP layer.
		IExtendPropertyWebService service = (IExtendPropertyWebService) context.getBean("extendPropertyWebService", EndpointImpl.class).getImplementor();
		List<ExtendValueVO> values = service.getExtendValue("wsOwner", 2);
		assertEquals(2, values.size());
		for (ExtendValueVO value : values) {
			// Only owner 2's rows come back, although owner 1 has values under the same key.
			assertEquals(2, value.getOwnerid());
			assertEquals(value.getPropertyname() + "2", value.getDatavalue());
		}
	}

	@Test
	void getExtendValuesByKeyAnswersSoapThroughCxf() throws Exception {
		storeValues("wsKey");
		CXFServlet servlet = new CXFServlet();
		// The servlet shares the test context's ServletContext, which lets CXF reach the endpoints
		// the Spring context published.
		servlet.init(new MockServletConfig(context.getServletContext()));
		MockHttpServletRequest request = new MockHttpServletRequest(context.getServletContext(), "POST", "/ws/extendProperty");
		// The servlet path and the path info split the URI the way a container would, so CXF
		// matches the /extendProperty address.
		request.setServletPath("/ws");
		request.setPathInfo("/extendProperty");
		request.setContentType("text/xml; charset=UTF-8");
		// The namespace is the interface's package reversed, which is the JAX-WS default, and the
		// operation and key element follow the method and WebParam names.
		request.setContent(("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
				+ "<e:getExtendValuesByKey xmlns:e=\"http://extendProperty.jaxws.interfaces.melnelor.com/\"><key>wsKey</key>"
				+ "</e:getExtendValuesByKey></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);

		String body = response.getContentAsString(StandardCharsets.UTF_8);
		// Splitting on <return> gives n+1 pieces for n elements, so 4 means two properties times
		// two owners.
		assertEquals(4, body.split("<return>").length - 1, body);
		for (String value : new String[]{"姓名1", "姓名2", "电话1", "电话2"}) {
			// Each stored text must appear inside a datavalue element.
			assertTrue(body.contains("<datavalue>" + value + "</datavalue>"), body);
		}
	}
}
