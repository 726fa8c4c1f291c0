/*
 * Lets a configuration class pull in HbaseAutoConfiguration, which registers the hbaseClient bean
 * and the SQL engine it imports.
 */
package com.quatatec.cloud.util.hbase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Import(HbaseAutoConfiguration.class)
public @interface EnableHBaseClient {

}
