/*
 * Shuts down an HTTP connection manager on its own thread, so the caller does not wait: shutDown
 * starts the thread, and run calls shutdown on the stored manager.
 */
package com.syvarex.yizhouyou.base;

import android.support.annotation.NonNull;

import org.apache.http.conn.ClientConnectionManager;

/**
 * Desc:关闭Https链接管理器
 * 
 */
public class ShutHttpManager extends Thread{
	
	private ClientConnectionManager connectionManager;
	
	public ShutHttpManager(@NonNull ClientConnectionManager  connectionManager) {
		this.connectionManager=connectionManager;
	}
	
	@Override
	public void run() {
		super.run();
		synchronized (this) {
			if(connectionManager!=null){
				connectionManager.shutdown();
			}
		}
	}
	
	/**
	 * A thread can be started only once, so a second call on the same instance throws
	 * IllegalThreadStateException.
	 */
	public void shutDown(){
		start();
	}

	@Override
	@Deprecated
	public synchronized void start() {
		super.start();
	}
}
