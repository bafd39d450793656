package com.melnelor.dcc.extend.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The REST jobs through the webapp's own Spring config, on its H2 database.
 */
@SpringJUnitWebConfig(locations = "classpath:applicationContext.xml")
class ExtendControllerTest {
	private static final String V1 = ExtendRestURL.V1 + "/";

	private static final ObjectMapper MAPPER = new ObjectMapper();

	@Autowired
	private WebApplicationContext context;

	private MockMvc mvc;

	@BeforeEach
	void setUp() {
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	private JsonNode call(RequestBuilder request) throws Exception {
		String body = mvc.perform(request).andReturn().getResponse().getContentAsString();
		return MAPPER.readTree(body);
	}

	private JsonNode postJson(String path, String json) throws Exception {
		return call(post(V1 + path).header("X-User-Id", "7").contentType(MediaType.APPLICATION_JSON).content(json));
	}

	private int saveType(String key) throws Exception {
		return postJson("type/save", "{\"typeKey\":\"" + key + "\",\"typeName\":\"类型" + key + "\"}").at("/data/id").asInt();
	}

	@Test
	void savedTypeIsListedWithItsCreator() throws Exception {
		int id = saveType("listed");
		JsonNode types = call(get(V1 + "type")).get("data");
		JsonNode saved = null;
		for (JsonNode type : types) {
			if (type.get("id").asInt() == id) {
				saved = type;
			}
		}
		assertEquals("类型listed", saved.get("typeName").asText());
		assertEquals(7, saved.get("createUserId").asInt());
	}
}
