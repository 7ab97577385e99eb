// Stand-in for ThinkAndroid (com.ta) TAApplication, written from the app's calls: the framework's Application base class, with no start-up of its own.
package com.ta;

import android.app.Application;

public class TAApplication extends Application {
}
