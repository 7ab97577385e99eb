// Stand-in for bbdtek common's AsyncTask: hands the work on to android.os.AsyncTask.
package com.bbdtek.android.common.util;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
