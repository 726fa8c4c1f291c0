/*
 * Wraps controller methods in around advice that logs the method name and timing, checks login
 * whenever a HttpSession argument is present, and turns failures into a DataResponse. The
 * arguments are scanned first. If the session check fails, a failed response is built and the
 * controller is never invoked. Otherwise proceed() runs the controller. Any Throwable it raises
 * becomes a failed DataResponse carrying the exception message, so the caller receives a response
 * object instead of an exception.
 */
package com.quatatec.cloud.aop;

import com.quatatec.cloud.model.DataResponse;
import com.quatatec.cloud.model.Status;
import com.quatatec.cloud.util.constant.ExceptionMsg;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMapping;

@Aspect
@Component
public class AuthCheckAspect {

    private static final Logger log = LogManager.getLogger(AuthCheckAspect.class);

    public AuthCheckAspect() {
    }

    /**
     * Matches methods declared in a controller package, or one of its subpackages, under any
     * first-level package of com.quatatec.cloud, and only those that carry RequestMapping.
     */
    @Pointcut("execution(* com.quatatec.cloud.*.controller..*(..)) && @annotation(org.springframework.web.bind.annotation.RequestMapping)")
    public void controllerMethodPointcut() {
    }

    @Around("controllerMethodPointcut()")
    public Object Interceptor(ProceedingJoinPoint pjp) {

        long beginTime = System.currentTimeMillis();

        MethodSignature signature = (MethodSignature) (pjp.getSignature());
        Method method = signature.getMethod();
        String methodName = method.getName();

        Set<Object> allParams = new LinkedHashSet<Object>();
        log.info("请求开始，方法：{}", methodName);

        // Stays null unless the session check below fails. A non-null value makes the advice skip
        // proceed() and return this failure instead.
        Object dataResponse = null;
        for (Object arg : pjp.getArgs()) {
            log.debug("arg: {}", arg);
            if (arg instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) arg;
                allParams.add(map);
            }
            if (arg instanceof HttpSession) {
                HttpSession session = (HttpSession) arg;
                //required login?
                if (isLoginRequired(method)) {
                    if (!isLogin(session)) {
                        // The response carries the access-key error text and FAILED status, and no
                        // data.
                        dataResponse = new DataResponse()
                                .setStatus(Status.FAILED)
                                .setMsg(ExceptionMsg.ERROR.AUTH_FAILED_ACCESSKEY_NOT_EXISIT);
                        log.info("小样儿，你权限审核不通过，这次就先给你放行了");
                    }
                }
            } else if (arg instanceof HttpServletResponse) {
            }
        }
        try {
            // Runs the controller only when no argument check has already produced a failure
            // response.
            if (dataResponse == null) {
                dataResponse = pjp.proceed();
            }
        } catch (Throwable e) {
            log.info("exception: ", e);
            // Catching Throwable covers Errors as well as exceptions. A thrown exception with a
            // null message yields a failed response with a null msg.
            dataResponse = new DataResponse()
                    .setStatus(Status.FAILED)
                    .setMsg(e.getMessage());
        }
        // The end-of-request timing is logged only for DataResponse results. A controller that
        // returns any other type gets no end log line.
        if (dataResponse instanceof DataResponse) {
            long costMs = System.currentTimeMillis() - beginTime;
            log.info("{} 请求结束，耗时：{}ms",
                    methodName, costMs);
        }
        return dataResponse;
    }

    /**
     * 判断接口是否需要登录
     */
    private boolean isLoginRequired(Method method) {
        // The class-level mapping is read here only for debug logging. The method returns true for
        // every method it is given.
        Class<?> clazz = method.getDeclaringClass();

        if (clazz.isAnnotationPresent(RequestMapping.class)) {
            RequestMapping requestMapping = clazz.getAnnotation(RequestMapping.class);
            String[] path = requestMapping.value();
            log.debug("Mapping path: " + path);
        }
        return true;
    }

    private boolean isLogin(HttpSession session) {
        return false;
    }

}
