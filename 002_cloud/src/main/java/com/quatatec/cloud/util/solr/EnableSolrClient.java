/*
 * Marks a configuration class so that Spring imports SolrAutoConfiguration and registers the Solr
 * beans defined there.
 */
package com.quatatec.cloud.util.solr;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Import(SolrAutoConfiguration.class)
public @interface EnableSolrClient { }
