package com.quatatec.cloud;

import org.junit.runner.RunWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The program's own context, shared by every test class that extends this one.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = SpringBootStarterApplication.class)
public abstract class ContextTest {
}
