/*
 * Ties each callback to an Eclipse Job that is scheduled at construction and keeps running until
 * kill() or killJobs() finishes it, because the job's run returns ASYNC_FINISH. A static list
 * tracks the live jobs, and the killNextJob flag lets a caller suppress the job for the next
 * callback built.
 */
package ca.ralvivio.ofys.data.dataaccess.callback;

import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ReturnObject;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public abstract class JobCallback extends Callback {
	private static final class CallbackJob extends Job {

		/**
		 * Example: the title "Load" names the job "Load...", and an empty title gives "...".
		 */
		private static String getJobName(String source) {
			return source + "...";
		}

		public CallbackJob(String name) {
			super(getJobName(name));
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			return Job.ASYNC_FINISH;
		}
	}

	@Deprecated
	public static final JobCallback getNullCallback() {
		return new JobCallback(VALIDATION, JustLogStatusHandler.getInstance()) {

			@Override
			public void responseReceived(ReturnObject response) {

			}
		};
	}

	/**
	 * One-shot: the next constructor call consumes and resets it and then creates no job, leaving
	 * job null for that callback.
	 */
	private static volatile boolean killNextJob;

	private static final ArrayList<Job> jobs = new ArrayList<Job>();

	/**
	 * Ends every tracked job with CANCEL_STATUS, whereas kill() ends only its own job with
	 * OK_STATUS.
	 */
	public static void killJobs() {
		synchronized (jobs) {
			for (final Job job : jobs)
				job.done(Status.CANCEL_STATUS);
			jobs.clear();
		}
	}

	public static void killNextJob() {
		killNextJob = true;
	}

	private static final String VALIDATION = Messages
			.getString("VALIDATION");
	
	private Job job;

	public JobCallback() {
		this(defaultStatusHandler);
	}

	public JobCallback(IStatusHandler statusHandler) {
		this("", statusHandler);
	}

	public JobCallback(String title) {
		this(title, defaultStatusHandler);
	}

	public JobCallback(String title, IStatusHandler statusHandler) {
		super(statusHandler);
		if (killNextJob)
			killNextJob = false;
		else {
			job = new CallbackJob(title);
			synchronized (jobs) {
				jobs.add(job);
			}
			job.schedule();
		}
	}

	public void kill() {
		super.kill();
		if (job != null)
			job.done(Status.OK_STATUS);// job need to be stopped
		synchronized (jobs) {
			jobs.remove(job);
		}
	}

	public Job getJob() {
		return job;
	}

}
