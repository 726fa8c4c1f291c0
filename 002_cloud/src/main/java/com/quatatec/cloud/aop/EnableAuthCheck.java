/*
 * Runtime-retained type annotation. Placing it on a configuration class imports
 * AuthCheckAutoConfiguration, and that in turn registers AuthCheckAspect.
 */
package com.quatatec.cloud.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@Import({ AuthCheckAutoConfiguration.class })
public @interface EnableAuthCheck {
}
