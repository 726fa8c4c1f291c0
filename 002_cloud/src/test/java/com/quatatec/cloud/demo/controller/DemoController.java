/*
 * Three endpoints for the guard's tests: one answers success with a message, one takes the session
 * and counts its calls, one throws so the error path can be seen.
 */
package com.quatatec.cloud.demo.controller;

import com.quatatec.cloud.model.DataResponse;
import com.quatatec.cloud.model.Status;

import javax.servlet.http.HttpSession;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * A caller's controller, in a package the guard covers.
 */
@RestController
public class DemoController {

    /**
     * Static, so a test can read it to see whether the session handler body ran.
     */
    public static int sessionCalls = 0;

    @RequestMapping("/demo/plain")
    public DataResponse plain() {
        return new DataResponse().setStatus(Status.SUCCESS).setMsg("plain answer");
    }

    @RequestMapping("/demo/session")
    public DataResponse withSession(HttpSession session) {
        sessionCalls++;
        return new DataResponse().setStatus(Status.SUCCESS);
    }

    @RequestMapping("/demo/fail")
    public DataResponse fail() {
        throw new IllegalStateException("boom");
    }
}
