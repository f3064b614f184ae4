package com.example.youshi.Thread;

import android.os.Handler;
import android.os.Message;

/**
 * Subclasses put background work in runcontent, which gets the handler, and handle posted messages
 * in handlercontent.
 */
public abstract class CommonThread extends Thread {

	public CommonThread() {

	}

	/**
	 * Built when the thread object is constructed, so messages are handled on the constructing
	 * thread's looper, not inside run().
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			handlercontent(msg);
		}

	};

	@Override
	public void run() {
		runcontent(this, handler);
	}
	

	public abstract void runcontent(Thread thread, Handler handler);

	public abstract void handlercontent(Message msg);
	
	/**
	 * Blocks the calling thread for 3000 ms; an interrupt ends the wait early and is only logged.
	 */
	public void setDelayed(){
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void free(){
		if(handler !=null){
			handler = null;
		}
	}
}
