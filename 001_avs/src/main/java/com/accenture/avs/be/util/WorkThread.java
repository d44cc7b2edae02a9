/*
 * Implements a commonj Work item that only writes one INFO log line when run; it is not a daemon
 * and release does nothing.
 */
package com.accenture.avs.be.util;

import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.GenericController;

import commonj.work.Work;

public class WorkThread  implements Work{

	@Override
	public void run() {
		LogUtil.writeCommonLog("INFO", GenericController.class, "INTERNAL", "SONO UN THREAD");
		
	}

	@Override
	public boolean isDaemon() {
		return false;
	}

	@Override
	public void release() {
		
	}

}
