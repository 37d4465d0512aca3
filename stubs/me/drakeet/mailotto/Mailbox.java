// Stand-in for Mailotto's Mailbox (me.drakeet.mailotto): objects at home receive, on the main thread, the mails
// addressed to their class through their @OnMailReceived methods; mails for a class not at home wait until it comes home.
package me.drakeet.mailotto;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Mailbox {
    private static final Mailbox sInstance = new Mailbox();
    private final List<Object> mAtHome = new CopyOnWriteArrayList<>();
    private final List<Mail> mWaiting = new ArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public static Mailbox getInstance() {
        return sInstance;
    }

    public void atHome(Object receiver) {
        if (receiver == null || mAtHome.contains(receiver)) {
            return;
        }
        mAtHome.add(receiver);
        List<Mail> ready = new ArrayList<>();
        synchronized (mWaiting) {
            for (Iterator<Mail> it = mWaiting.iterator(); it.hasNext(); ) {
                Mail mail = it.next();
                if (mail.getTo() != null && mail.getTo().isInstance(receiver)) {
                    ready.add(mail);
                    it.remove();
                }
            }
        }
        for (Mail mail : ready) {
            deliver(receiver, mail);
        }
    }

    public void leave(Object receiver) {
        mAtHome.remove(receiver);
    }

    public void post(final Mail mail) {
        boolean delivered = false;
        for (Object receiver : mAtHome) {
            if (mail.getTo() == null || mail.getTo().isInstance(receiver)) {
                deliver(receiver, mail);
                delivered = true;
            }
        }
        if (!delivered) {
            synchronized (mWaiting) {
                mWaiting.add(mail);
            }
        }
    }

    private void deliver(final Object receiver, final Mail mail) {
        Runnable r = () -> {
            for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getAnnotation(OnMailReceived.class) != null && m.getParameterTypes().length == 1
                            && m.getParameterTypes()[0].isInstance(mail)) {
                        try {
                            m.setAccessible(true);
                            m.invoke(receiver, mail);
                        } catch (Exception e) {
                            throw new IllegalStateException("mail delivery failed", e);
                        }
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMain.post(r);
        }
    }
}
