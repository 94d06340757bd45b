package dl.friend.frames.utils;

import android.app.Application;

import com.a.a.a.b.a.h;
import com.a.a.b.a.e;
import com.a.a.b.c.d;
import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.a.a.b.j;
import com.a.a.b.l;

/**
 * Sets up the shared image loader once at process start, before any activity uses it.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        d_2 defaultOptions = new f_2()
                .c(true)
                .b(true)
                .a(e.EXACTLY)
                .a(new d(300))
                .d();

        j config = new l(getApplicationContext())
                .a(defaultOptions)
                .a(new h())
                .e(100 * 1024 * 1024)
                .c();

        g_2.a().a(config);
    }
}
