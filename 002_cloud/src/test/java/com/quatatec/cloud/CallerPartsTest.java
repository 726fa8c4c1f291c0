/*
 * Integration tests that run inside the program's Spring Boot context, which the base class
 * provides. One test calls the static RequestChecker methods directly. Another drives a demo
 * controller through MockMvc to see how its guard and error handling shape the JSON reply. A third
 * swaps the context that SpringUtils holds and then puts it back. The last runs generic CRUD calls
 * on a caller-declared MyBatis mapper against the real table. Each test restores or clears the
 * shared state it touches, so the order of the tests does not matter.
 */
package com.quatatec.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.demo.controller.DemoController;
import com.quatatec.cloud.demo.mapper.DemoBrand;
import com.quatatec.cloud.demo.mapper.DemoBrandMapper;
import com.quatatec.cloud.exception.CommonException;
import com.quatatec.cloud.model.DataRequest;
import com.quatatec.cloud.model.DataResponse;
import com.quatatec.cloud.model.RequestChecker;
import com.quatatec.cloud.model.Status;
import com.quatatec.cloud.util.constant.ExceptionMsg;
import com.quatatec.cloud.util.rest.query.Query;
import com.quatatec.cloud.util.spring.SpringUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Request checks, the controller guard, the context
 * holder and a caller's MyBatis mapper, in the program's context.
 */
public class CallerPartsTest extends ContextTest {

    @Autowired
    WebApplicationContext webContext;
    @Autowired
    DemoBrandMapper brandMapper;
    @Autowired
    JdbcTemplate jdbcTemplate;

    /**
     * Every request gets the fixed id "r1", so the tests can check that a response echoes the
     * request id.
     */
    private DataRequest request(String data) {
        return new DataRequest().setId("r1").setData(JSON.parseObject(data));
    }

    @Test
    public void requestChecks() {
        List<String> fields = Arrays.asList("name", "phone");
        // A full match succeeds, echoes the id and carries an empty JSONObject rather than null
        // data.
        DataResponse ok = RequestChecker.requestChecker(fields, request("{\"name\":\"a\",\"phone\":\"1\"}"));
        assertEquals(Status.SUCCESS, ok.getStatus());
        assertEquals("r1", ok.getId());
        assertEquals(new JSONObject(), ok.getData());
        // An absent key fails, and the message names the first listed field that is missing (phone
        // here).
        DataResponse absent = RequestChecker.requestChecker(fields, request("{\"name\":\"a\"}"));
        assertEquals(Status.FAILED, absent.getStatus());
        assertEquals("phone 字段为空", absent.getMsg());
        // A blank value fails too, with a message that differs from the absent-key message.
        assertEquals("name 为空", RequestChecker.requestChecker(fields, request("{\"name\":\" \",\"phone\":\"1\"}")).getMsg());
        // requestCheckerKey checks only that the keys are present, so an empty string and a null
        // value both pass.
        assertEquals(Status.SUCCESS, RequestChecker.requestCheckerKey(fields, request("{\"name\":\"\",\"phone\":null}")).getStatus());
        // With no keys at all, the message names the first field in list order.
        assertEquals("name字段为空", RequestChecker.requestCheckerKey(fields, request("{}")).getMsg());
    }

    /**
     * Performs a GET and parses the response body as a JSON object, so the tests read the status
     * and msg fields instead of HTTP codes.
     */
    private JSONObject call(MockMvc mvc, String path) throws Exception {
        return JSON.parseObject(mvc.perform(MockMvcRequestBuilders.get(path)).andReturn().getResponse().getContentAsString());
    }

    @Test
    public void controllerGuard() throws Exception {
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(webContext).build();
        assertEquals("plain answer", call(mvc, "/demo/plain").getString("msg"));
        // The static call counter is read before the request, so the test can prove that the
        // refused request never reached the handler body.
        int before = DemoController.sessionCalls;
        JSONObject refused = call(mvc, "/demo/session");
        assertEquals("FAILED", refused.getString("status"));
        assertEquals(ExceptionMsg.ERROR.AUTH_FAILED_ACCESSKEY_NOT_EXISIT, refused.getString("msg"));
        assertEquals(before, DemoController.sessionCalls);
        // A failing handler still answers with a JSON body: status FAILED, with its error text in
        // msg.
        JSONObject failed = call(mvc, "/demo/fail");
        assertEquals("FAILED", failed.getString("status"));
        assertEquals("boom", failed.getString("msg"));
    }

    @Test
    public void contextHolder() {
        assertSame(context.getBean(Query.class), SpringUtils.getBean(Query.class));
        // A separate, empty context is refreshed, so the test can check shutdown without closing
        // the shared one.
        AnnotationConfigApplicationContext other = new AnnotationConfigApplicationContext();
        other.refresh();
        try {
            SpringUtils.setApplicationContext(other);
            // shutdown closes whichever context is held; getBean afterwards throws CommonException
            // with code "-50" instead of returning null.
            SpringUtils.shutdown();
            assertFalse(other.isActive());
            SpringUtils.getBean(Query.class);
            fail("no context after shutdown");
        } catch (CommonException e) {
            assertEquals("-50", e.getCode());
        } finally {
            // Puts the shared context back, so later tests in the same JVM still resolve beans.
            SpringUtils.setApplicationContext(context);
        }
    }

    @Test
    public void callerMapperGetsGenericCrud() {
        // The table is emptied first, so the size of exactly 1 below counts only this insert.
        jdbcTemplate.update("delete from def_brand");
        DemoBrand brand = new DemoBrand();
        brand.setBrand_name("Acme");
        brand.setIs_active("Y");
        brandMapper.insert(brand);
        List<DemoBrand> all = brandMapper.selectAll();
        assertEquals(1, all.size());
        assertEquals("Acme", all.get(0).getBrand_name());
        // The key is taken from the selectAll result, not from brand, so this check does not
        // depend on insert writing the id back.
        assertEquals("Acme", brandMapper.selectByPrimaryKey(all.get(0).getId()).getBrand_name());
    }
}
