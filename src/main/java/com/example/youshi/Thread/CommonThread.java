package com.example.youshi.Thread;

import android.os.Handler;
import android.os.Message;

/**
 * Subclasses put background work in runcomtent, which gets the handler, and handle posted messages
 * in handlercomtent.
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
			handlercomtent(msg);
		}

	};

	@Override
	public void run() {
		runcomtent(this, handler);
	}
	

	public abstract void runcomtent(Thread thread, Handler handler);

	public abstract void handlercomtent(Message msg);
	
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
