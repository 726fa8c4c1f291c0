package com.quatatec.cloud;

import com.quatatec.cloud.util.spring.SpringUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The program's own context, shared by every test class that extends this one.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = SpringBootStarterApplication.class)
public abstract class ContextTest {

    @Autowired
    protected ConfigurableApplicationContext context;

    /**
     * SpringUtils holds one context for the JVM; StarterApplicationTest starts and closes another.
     */
    @Before
    public void holdSharedContext() {
        SpringUtils.setApplicationContext(context);
    }
}
