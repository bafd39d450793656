/*
 * Drives the extension REST endpoints end to end through MockMvc over the application's own
 * context and reads each JSON reply as a tree. The helpers build the requests: postJson adds an
 * X-User-Id header of 7, so saves record creator 7, and saveValues chains property saves, a
 * property listing and one batch value save. All test methods share one context and its database,
 * so each test uses its own type key to keep its rows apart. The assertions check the status,
 * message and data envelope and, for value maps, the upper-case column labels.
 */
package com.melnelor.dcc.extend.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnelor.dcc.extend.service.ExtendService;
import com.melnelor.dcc.extend.service.ExtendServiceImpl;

import java.util.ArrayList;
import java.util.List;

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
	/**
	 * The trailing slash lets the helpers append relative paths such as "type/save".
	 */
	private static final String V1 = ExtendRestURL.V1 + "/";

	private static final ObjectMapper MAPPER = new ObjectMapper();

	@Autowired
	private WebApplicationContext context;

	@Autowired
	private ExtendService extendService;

	private MockMvc mvc;

	@BeforeEach
	void setUp() {
		// MockMvc is rebuilt for each test, but the cached context and its database are not, so
		// rows from earlier tests remain.
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	private JsonNode call(RequestBuilder request) throws Exception {
		// Reads the body whatever the HTTP status is, so a refusal shows up in the JSON status and
		// message rather than as an exception here.
		String body = mvc.perform(request).andReturn().getResponse().getContentAsString();
		return MAPPER.readTree(body);
	}

	private JsonNode postJson(String path, String json) throws Exception {
		// Only postJson sends the user header; the GET requests and the delete POST requests go
		// without a signed-in user.
		return call(post(V1 + path).header("X-User-Id", "7").contentType(MediaType.APPLICATION_JSON).content(json));
	}

	private int saveType(String key) throws Exception {
		// Returns data.id; a refused save has no such node, and asInt then gives 0.
		return postJson("type/save", "{\"typeKey\":\"" + key + "\",\"typeName\":\"类型" + key + "\"}").at("/data/id").asInt();
	}

	private JsonNode saveProperty(int typeId, String name) throws Exception {
		// Always sends id 0 and dataType "string"; the reply's data holds the success text, and a
		// refusal carries its reason in message.
		return postJson("property/save", "{\"id\":0,\"typeId\":" + typeId + ",\"propertyName\":\"" + name + "\",\"dataType\":\"string\"}");
	}

	private List<Integer> propertyIds(int typeId) throws Exception {
		List<Integer> ids = new ArrayList<>();
		// Keeps the listing order; propertiesAreListedByTheirType expects that order to follow the
		// order of saving, with x first.
		for (JsonNode property : call(get(V1 + "property").param("typeId", String.valueOf(typeId))).get("data")) {
			ids.add(property.get("id").asInt());
		}
		return ids;
	}

	/** Saves a value for each property of the type, "name-owner", and returns the property ids. */
	private List<Integer> saveValues(int typeId, int ownerId, String... names) throws Exception {
		for (String name : names) {
			saveProperty(typeId, name);
		}
		// Lists every property of the type, including ones saved earlier, so a call with no names
		// still writes values for the existing properties.
		List<Integer> ids = propertyIds(typeId);
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < ids.size(); i++) {
			// Each value reads 值<propertyId>-<ownerId>: property 12 and owner 10 give 值12-10, a
			// text the later assertions rebuild.
			json.append(i == 0 ? "" : ",").append("{\"propertyId\":").append(ids.get(i)).append(",\"ownerId\":").append(ownerId)
					.append(",\"dataValue\":\"值").append(ids.get(i)).append("-").append(ownerId).append("\"}");
		}
		// The whole array goes in one request, and the helper fails the test unless data is the
		// update-success text.
		assertEquals("修改成功!", postJson("value/save", json.append("]").toString()).get("data").asText());
		return ids;
	}

	private JsonNode valueMap(String typeKey, int ownerId) throws Exception {
		// Rows are keyed by upper-case column labels such as ID, PROPERTYID and DATAVALUE.
		return call(get(V1 + "valuemap/" + typeKey + "/" + ownerId));
	}

	@Test
	void savedTypeIsListedWithItsCreator() throws Exception {
		int id = saveType("listed");
		JsonNode types = call(get(V1 + "type")).get("data");
		JsonNode saved = null;
		// Scans the whole list because earlier tests leave other types in it; if the id is absent,
		// saved stays null and the next line throws.
		for (JsonNode type : types) {
			if (type.get("id").asInt() == id) {
				saved = type;
			}
		}
		assertEquals("类型listed", saved.get("typeName").asText());
		// 7 comes from the X-User-Id header that postJson sends.
		assertEquals(7, saved.get("createUserId").asInt());
	}

	@Test
	void typeIsReadById() throws Exception {
		int id = saveType("byId");
		assertEquals("byId", call(get(V1 + "type/" + id)).at("/data/typeKey").asText());
	}

	@Test
	void typeKeyHeldByAnotherTypeIsRefusedButTheTypeItselfIsEdited() throws Exception {
		int id = saveType("held");
		// The body has no id, so this is a new type that clashes with the key "held"; the next
		// save sends the same key with the type's own id and is accepted as an edit.
		JsonNode refused = postJson("type/save", "{\"typeKey\":\"held\",\"typeName\":\"另一个\"}");
		assertEquals("fail", refused.get("status").asText());
		assertEquals("扩展类别已存在!", refused.get("message").asText());

		JsonNode edited = postJson("type/save", "{\"id\":" + id + ",\"typeKey\":\"held\",\"typeName\":\"改名\"}");
		// An edit keeps the id instead of creating another row.
		assertEquals(id, edited.at("/data/id").asInt());
		assertEquals("改名", call(get(V1 + "type/" + id)).at("/data/typeName").asText());
	}

	@Test
	void deletingTypeRemovesItsPropertiesAndTheirValues() throws Exception {
		int id = saveType("gone");
		saveValues(id, 1, "a", "b");
		List<Integer> valueIds = new ArrayList<>();
		// The value ids are collected first, because once the type is deleted they can no longer
		// be reached through its key.
		for (JsonNode row : valueMap("gone", 1).get("data")) {
			valueIds.add(row.get("ID").asInt());
		}
		assertEquals(2, valueIds.size());

		// Deletes without a user header; a successful delete puts boolean true in data.
		assertEquals(true, call(post(V1 + "type/" + id + "/delete")).get("data").asBoolean());
		// A missing type comes back as JSON null in data, whose text form is "null".
		assertEquals("null", call(get(V1 + "type/" + id)).get("data").toString());
		assertEquals(List.of(), propertyIds(id));
		for (int valueId : valueIds) {
			// Each value is read back by id through the injected service and must be gone.
			assertNull(extendService.getExtendValue(valueId));
		}
	}

	@Test
	void propertiesAreListedByTheirType() throws Exception {
		int first = saveType("props1");
		int second = saveType("props2");
		saveProperty(first, "x");
		saveProperty(first, "y");
		saveProperty(second, "z");
		JsonNode listed = call(get(V1 + "property").param("typeId", String.valueOf(first))).get("data");
		// Only x and y belong to the first type; z is under the second.
		assertEquals(2, listed.size());
		assertEquals("x", listed.get(0).get("propertyName").asText());
		assertEquals(7, listed.get(0).get("createUserId").asInt());
		assertEquals(1, propertyIds(second).size());
	}

	@Test
	void propertyNameIsUniqueWithinItsType() throws Exception {
		int first = saveType("dup1");
		int second = saveType("dup2");
		assertEquals("保存成功!", saveProperty(first, "名称").get("data").asText());
		// The same name in the same type is refused, but in another type it is accepted, so names
		// are unique only within a type.
		JsonNode refused = saveProperty(first, "名称");
		assertEquals("该扩展属性已存在!", refused.get("message").asText());
		assertEquals("保存成功!", saveProperty(second, "名称").get("data").asText());
		// The refused save added no row.
		assertEquals(1, propertyIds(first).size());
	}

	@Test
	void deletingPropertyRemovesItsValues() throws Exception {
		int id = saveType("delprop");
		// Owner 5 gets one value for each property; index 1 is "drop" because the listing follows
		// the order of saving.
		List<Integer> propertyIds = saveValues(id, 5, "keep", "drop");
		assertEquals("删除成功!", call(post(V1 + "property/" + propertyIds.get(1) + "/delete")).get("data").asText());
		assertEquals(List.of(propertyIds.get(0)), propertyIds(id));
		JsonNode rows = valueMap("delprop", 5).get("data");
		assertEquals(1, rows.size());
		// The only remaining row belongs to "keep".
		assertEquals(propertyIds.get(0).intValue(), rows.get(0).get("PROPERTYID").asInt());
	}

	@Test
	void valueMapGivesOneOwnersValuesOfTheType() throws Exception {
		int id = saveType("owners");
		List<Integer> propertyIds = saveValues(id, 10, "p", "q");
		// With no names this writes owner 11's values for p and q, which must stay out of owner
		// 10's map.
		saveValues(id, 11);
		JsonNode rows = valueMap("owners", 10).get("data");
		assertEquals(2, rows.size());
		for (JsonNode row : rows) {
			int propertyId = row.get("PROPERTYID").asInt();
			assertEquals("值" + propertyId + "-10", row.get("DATAVALUE").asText());
			assertEquals(10, row.get("OWNERID").asInt());
			assertEquals(id, row.get("TYPEID").asInt());
			// Maps a row back to its name by the position of its property id: index 0 is p and
			// index 1 is q.
			assertEquals(propertyIds.indexOf(propertyId) == 0 ? "p" : "q", row.get("PROPERTYNAME").asText());
		}
	}

	@Test
	void valueMapRefusesUnknownTypeKey() throws Exception {
		JsonNode refused = valueMap("noSuchKey", 1);
		assertEquals("error", refused.get("status").asText());
		assertEquals("不存在该扩展类别!", refused.get("message").asText());
	}

	@Test
	void savingValuesAgainUpdatesTheOneRow() throws Exception {
		int id = saveType("resave");
		int propertyId = saveValues(id, 3, "v").get(0);
		// The pointer /data/0/ID reads the ID of the first row.
		int valueId = valueMap("resave", 3).at("/data/0/ID").asInt();

		// Saves by property and owner with no id, which must update the existing row and not add a
		// second one.
		postJson("value/save", "[{\"propertyId\":" + propertyId + ",\"ownerId\":3,\"dataValue\":\"第二次\"}]");
		JsonNode rows = valueMap("resave", 3).get("data");
		assertEquals(1, rows.size());
		assertEquals(valueId, rows.get(0).get("ID").asInt());
		assertEquals("第二次", rows.get(0).get("DATAVALUE").asText());

		// A value can also be addressed by its id alone, without propertyId or ownerId.
		postJson("value/save", "[{\"id\":" + valueId + ",\"dataValue\":\"按ID\"}]");
		assertEquals("按ID", valueMap("resave", 3).at("/data/0/DATAVALUE").asText());
	}

	@Test
	void savedRowsAreFoundByPropertyNameAndByValue() throws Exception {
		int propertyId = saveValues(saveType("finders"), 4, "查找").get(0);
		// Takes the implementation class because these two finders are not declared on
		// ExtendService.
		ExtendServiceImpl service = context.getBean(ExtendServiceImpl.class);
		assertEquals(propertyId, service.listExtendProperty("查找").get(0).getId().intValue());
		// Finds the row by its exact stored text, 值<propertyId>-4, together with the property id.
		assertEquals(1, service.listExtendValue("值" + propertyId + "-4", propertyId).size());
	}
}
