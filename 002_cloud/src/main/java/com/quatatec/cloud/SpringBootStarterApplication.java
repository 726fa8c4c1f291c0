/*
 * Starts the Spring Boot application and passes the resulting context to SpringUtils, so code that
 * is not a Spring bean can still reach beans.
 */
package com.quatatec.cloud;

import com.quatatec.cloud.util.spring.SpringUtils;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

@SpringBootApplication
public class SpringBootStarterApplication {
    public static void main(String[] args) {
        ConfigurableApplicationContext context = SpringApplication.run(SpringBootStarterApplication.class, args);
        // This has to come after run() returns, because only then does the fully started context
        // exist.
        SpringUtils.setApplicationContext(context);
    }
}
