/*
 * Runtime-retained type annotation whose only effect is importing JdbcAutoConfiguration, so
 * annotating a configuration class registers its JdbcClient beans.
 */
package com.quatatec.cloud.util.jdbc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@Import({ JdbcAutoConfiguration.class })
public @interface EnableJdbcClient {

}
