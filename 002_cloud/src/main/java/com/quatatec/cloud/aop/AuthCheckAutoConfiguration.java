/*
 * Registers AuthCheckAspect as a bean whenever this configuration is imported.
 */
package com.quatatec.cloud.aop;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ AuthCheckAspect.class })
public class AuthCheckAutoConfiguration {
}
