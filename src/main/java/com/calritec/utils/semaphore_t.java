/*
 * Counting semaphore that also carries a status code and a text field from the poster to the
 * waiter. sem_wait takes one unit and blocks while the count is negative. sem_post stores a
 * status, returns a unit and wakes one waiter, and that waiter reports success unless the status
 * is -1. A positive timeout bounds each wait.
 */
package com.calritec.utils;

public class semaphore_t {
	public int resources;
    public int status;
    public String 	meta;
    public int timeout;

	public semaphore_t() {
		this.resources = 1;
		this.timeout = 0;
	}

    public semaphore_t(int resources) {
        this.resources = resources;
        this.timeout = 0;
    }

    public semaphore_t(int status,String meta,int resources) {
        this.status = status;
        this.meta = meta;
        this.resources = resources;
        this.timeout = 0;
    }

    public semaphore_t(int status,String meta,int resources,int timeout) {
        this.status = status;
        this.meta = meta;
        this.resources = resources;
        this.timeout = timeout;
    }

    public void sem_post() {
        // Status 0 is one that sem_wait treats as success.
        sem_post(0);
    }


    public void sem_post(int status) {
		try {
		    synchronized(this) {
                this.status = status;
                this.resources++;
                this.notify();
            }
		} catch (Exception e) {}	
	}

	public boolean sem_wait() {
		synchronized(this) { this.resources--; }
        try {
            while (this.resources<0)
                synchronized(this)
                {
                    // Marks the wait as unanswered until sem_post overwrites it; if status is
                    // still -1 after a timed wait, no post arrived and the unit taken above is
                    // given back.
                    status = -1;
                    if (this.resources<=0) {
                        if (timeout> 0) {
                            wait(timeout);
                            if (status==-1) { this.resources++; return false; }
                        } else
                            wait();
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Also false when a poster passed -1 as the status.
        return (status!=-1);
	}
}
