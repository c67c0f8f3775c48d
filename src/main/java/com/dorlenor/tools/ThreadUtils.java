package com.dorlenor.tools;

public class ThreadUtils {
	public static void sleepQuietly(long millis) {
		// A zero delay returns at once without sleeping; an interrupt ends the sleep early and is
		// swallowed.
		if (0 != millis) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException ie) {
				// ignore
			}
		}
	}

    /**
     * 阻塞线程直到所属线程的完成，或者超时
     * @param thread
     * @param timeout 超时则立马返回,timeout单位为毫秒
     */
    public static void joinThread(Thread thread, int timeout) {
        try {
            // A timeout of 0 or less waits with no limit.
            if (timeout > 0) thread.join(timeout);
            else thread.join();
        } catch (InterruptedException e) {
            //donothing.
        }
    }

	/**
	 * Interrupt the threadToInterrupt.
	 */
	public static void interruptThread(Thread threadToInterrupt) {
        if (threadToInterrupt != null) {
            try {
            	threadToInterrupt.interrupt();
            } catch (Exception e) {
                // do nothing
            }
        }
	}

	public static void notifyMonitorAndInterrupt(Thread threadToInterrupt,
            Object monitor) {
		try {
			if (monitor != null) {
				// notifyAll needs the monitor to be held.
				synchronized (monitor) {
					monitor.notifyAll();
				}
			}
			if (threadToInterrupt != null) {
				threadToInterrupt.interrupt();
			}
		} catch (Exception e) {
			// ignore all exception
		}
    }

	public static void notifyMonitor(Object monitor) {
		if (null != monitor) {
			try {
				synchronized (monitor) {
					monitor.notifyAll();
				}
			} catch (Exception e) {
				// ignore all exception
			}
		}
	}
	/**
	 * 通知MonitorLock和设置Thread超时InterruptLock.
	 * @param threadToInterrupt
	 * @param monitor
	 * @param time
	 */
	public static void notifyAndDelay(Thread threadToInterrupt,
            Object monitor, int time) {
		try {
			// A null monitor throws here; the exception is swallowed and the delay still runs.
			synchronized (monitor) {
				monitor.notifyAll();
			}
		} catch (Exception e) {
			// ignore all exception
		}
		delayAndInterrupt(threadToInterrupt, time);
	}
	
	/**
	 * 设置Thread超时InterruptLock.
	 * @param threadToInterrupt 需要被InterruptLock的线程
	 * @param time 超时时间
	 */
	public static void delayAndInterrupt(Thread threadToInterrupt, int time) {
		// try to interrupt it
		if (null != threadToInterrupt && !threadToInterrupt.isAlive()) {
			return;
		}
		sleepQuietly(time);
		// Interrupts only if the thread is still running after the delay.
		if (null != threadToInterrupt && threadToInterrupt.isAlive()) {
            threadToInterrupt.interrupt();
        }
	}

    /**
     * 等待线程直到所属线程的完成，或者超时
     * @param thread
     * @param timeout 超时则立马返回,timeout单位为毫秒
     */
    public static void waitThread(Thread thread, int timeout) {
        try {
            // wait needs the caller to hold the thread's monitor.
            if (thread == null) return;
            synchronized (thread) {
                if (timeout > 0) thread.wait(timeout);
                else thread.wait();
            }
        } catch (InterruptedException e) {
            //donothing.
        }
    }
}
