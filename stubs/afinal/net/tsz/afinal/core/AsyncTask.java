// Stand-in for afinal (net.tsz.afinal) core.AsyncTask, written from the app's calls: hands on to android.os.AsyncTask (execute, cancel, getStatus, Status).
package net.tsz.afinal.core;

@SuppressWarnings("deprecation")
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
