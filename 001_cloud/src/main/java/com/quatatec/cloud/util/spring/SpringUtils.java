/*
 * Keeps one Spring application context in a static field so code outside Spring can fetch beans by
 * type or by name. setApplicationContext must run first; any lookup before it, or after shutdown
 * clears the field, throws CommonException with code "-50".
 */
package com.quatatec.cloud.util.spring;

import com.quatatec.cloud.exception.CommonException;

import org.springframework.context.ConfigurableApplicationContext;

/**
 *
 * @Description: 提供SPRING上下文实例的静态单例
 *
 */
public class SpringUtils {
    private static ConfigurableApplicationContext ctx = null;

    /**
     * Registering the shutdown hook lets the JVM close the context on exit even when shutdown is
     * never called.
     */
    public static void setApplicationContext(ConfigurableApplicationContext context) {
        ctx = context;
        ctx.registerShutdownHook();
    }

    private static void checkContext() {
        if (ctx == null) {
            throw new CommonException("-50", "上下文信息有误");
        }
    }

    public static <T> T getBean(Class<T> beanCls) {
        checkContext();
        return ctx.getBean(beanCls);
    }

    private static ConfigurableApplicationContext getCtx() {
        checkContext();
        return ctx;
    }

    public static <T> T getBean(String beanName) {
        checkContext();
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return (T) ctx.getBean(beanName);
    }

    public synchronized static void shutdown() {
        if (ctx != null) {
            ctx.close();
            ctx = null;
        }
    }

}
