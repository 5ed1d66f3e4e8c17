/*
 * Lazily creates one shared HttpTaskPool that wraps a fixed-size thread pool. submit queues
 * Runnables on that pool. clear shuts the current pool down and puts a new one in its place. The
 * pool size is read from MAXNUM_HTTP_TASK only when a pool is created, so the setter affects only
 * later pools.
 */
package com.quararen.http;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http请求线程池
 */
public class HttpTaskPool {
    public static final String TAG = HttpTaskPool.class.getSimpleName();

    public static HttpTaskPool instance = null;  //线程池单例
    public static int MAXNUM_HTTP_TASK = 5;  //http线程池最大线程数目

    private ExecutorService executorService;

    public static int getMAXNUM_HTTP_TASK() {
        return MAXNUM_HTTP_TASK;
    }

    public static void setMAXNUM_HTTP_TASK(int mAXNUM_HTTP_TASK) {
        MAXNUM_HTTP_TASK = mAXNUM_HTTP_TASK;
    }

    /**
     * 初始化线程池
     */
    private void initHttpTaskPool() {
        // The size is read at this moment: for example, after setMAXNUM_HTTP_TASK(3), the next
        // clear builds a pool of 3 threads.
        setExecutorService(Executors.newFixedThreadPool(MAXNUM_HTTP_TASK));
    }

    public static HttpTaskPool getInstance() {
        if (instance == null) { // 判断instance对象是否为null
            instance = new HttpTaskPool();
            instance.initHttpTaskPool();
        }
        return instance;
    }

    /**
     * 加入新的Runnable
     */
    public void submit(Runnable task) {
        // If no executor is set, the task is dropped without any error.
        if (executorService != null) {
            executorService.submit(task);
        }
    }

    /**
     * 关闭当前线程池并重新创建
     */
    public void clear() {
        if (executorService != null) {
            try {
                // shutdown lets already queued tasks finish but accepts no new ones; later submits
                // go to the replacement pool.
                executorService.shutdown();
            } catch (Exception e) {
                Log.d(TAG, "clear executorService exception!");
            }

            // This goes through the static instance, which is the same object as this only when
            // the pool was obtained through getInstance.
            instance.initHttpTaskPool();
        }
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }
}
