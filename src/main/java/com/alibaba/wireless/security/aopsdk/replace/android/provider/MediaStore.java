/*
 * Wraps a set of static MediaStore image and video calls so that, when the global configuration is
 * enabled, each call goes through the shared AOP bridge instead of straight to the platform. Every
 * wrapper packs its arguments and a method key into an Invocation and lets callBeforeBridge decide
 * which branch runs. In the bridged branch the platform method runs with arguments read back from
 * the invocation, and callAfterBridge and resultBridge shape the outcome. In the direct branch the
 * platform method runs as called. When getTp is true, the platform call is timed in microseconds
 * and reported through reportTimeCost.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.provider;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

/**
 * Declares only static nested classes and static methods, and each method fetches its bridge from
 * AopManager per call. The nesting copies android.provider.MediaStore, so a call written against
 * Images.Media, Images.Thumbnails or Video.Thumbnails keeps the same names and argument lists.
 */
public class MediaStore extends AopBridge {
    /**
     * Groups the image wrappers: Media for full images and media queries, Thumbnails for thumbnail
     * lookups, each forwarding to the class of the same name in the platform MediaStore.
     */
    public static class Images {
        /**
         * Every method here follows one fixed sequence: a configuration check, then building the
         * Invocation, then callBeforeBridge, then one of two branches. getBitmap carries the
         * detailed notes for that sequence.
         */
        public static class Media {
            /**
             * Returns the bitmap the platform loads for uri, or, when the bridge takes the call,
             * whatever resultBridge yields. Both declared checked exceptions can leave only
             * through the disabled path or the direct branch. In the bridged branch a failure is
             * stored on the invocation rather than thrown at this level.
             */
            public static Bitmap getBitmap(ContentResolver cr, Uri uri) throws java.io.FileNotFoundException, java.io.IOException {
                Bitmap result;
                // The configuration is read on every call, so switching it off takes effect on the
                // next call. When it is off, no Invocation is built and the bridge is never
                // fetched.
                if (!ConfigManager.getInstance().isEnabled()) {
                    result = android.provider.MediaStore.Images.Media.getBitmap(cr, uri);
                } else {
                    // Slot order in this array is the order the later getArgL reads rely on: 0
                    // holds cr and 1 holds uri.
                    Object arguments[] = new Object[] {cr, uri};
                    // The key names the platform method by its binary class name, with $ between
                    // nested classes, followed by full parameter types. It must match the real
                    // signature exactly, because it is the only identification of the method that
                    // this code passes on. The second constructor argument is null in every
                    // wrapper of this class, and all of them wrap static methods.
                    Invocation invocation = new Invocation("android.provider.MediaStore$Images$Media.getBitmap(android.content.ContentResolver,android.net.Uri)", null, arguments);
                    // The bridge is looked up on each call rather than kept in a field, so it is
                    // whatever AopManager holds at that moment.
                    AopBridge bridge = AopManager.getInstance().getBridge();
                    // A true return puts the call under the bridge's control. A false return sends
                    // it to the direct branch below, which still times and reports the call but
                    // never calls callAfterBridge or resultBridge.
                    boolean ret = bridge.callBeforeBridge(invocation);
                    if (ret) {
                        // If the invocation is marked to block, the platform method is skipped and
                        // no result or throwable is set here. callAfterBridge and resultBridge
                        // still run, so the caller receives whatever resultBridge produces for a
                        // call that never reached the platform.
                        if (!invocation.shouldBlock()) {
                            try {
                                // Arguments are read back from the invocation instead of reusing
                                // the parameters, so whatever sits in a slot after
                                // callBeforeBridge is what the platform receives. For example, a
                                // different Uri left in slot 1 makes getBitmap load that Uri. A
                                // slot holding the wrong type throws ClassCastException inside the
                                // try, and the catch records it like any other failure.
                                cr = (ContentResolver)invocation.getArgL(0);
                                uri = (Uri)invocation.getArgL(1);
                                // start stays 0 when timing is off, and invokeTimeCost is then not
                                // assigned in this branch.
                                long start = 0L;
                                if (bridge.getTp()) {
                                    start = System.nanoTime();
                                }

                                // Only the platform call sits between the two nanoTime reads, so
                                // the measured cost excludes the argument reads and the bridge
                                // calls.
                                result = android.provider.MediaStore.Images.Media.getBitmap(cr, uri);
                                if (bridge.getTp()) {
                                    // Elapsed nanoseconds divided by 1000 gives whole
                                    // microseconds, truncated toward zero. For example, 2,345,678
                                    // ns becomes 2345, and anything under 1000 ns becomes 0.
                                    invocation.invokeTimeCost = (System.nanoTime()-start) / 1000;
                                }

                                // Reached only when the platform call returned without throwing.
                                invocation.setResult(result);
                            } catch (Throwable t) {
                                // Catching Throwable sends errors as well as checked and runtime
                                // exceptions to the invocation, so nothing thrown inside the try
                                // block propagates from this point.
                                invocation.setThrowable(t);
                            }
                        }

                        // Runs in every outcome of the bridged branch: success, failure or block.
                        bridge.callAfterBridge(invocation);
                        // In this branch the cost is reported after callAfterBridge, whereas the
                        // direct branch reports it right after the platform call in its finally
                        // block.
                        if (bridge.getTp()) {
                            bridge.reportTimeCost(invocation);
                        }
                        // This cast is outside any try, so a non-Bitmap value from resultBridge
                        // raises ClassCastException straight to the caller. A null value passes
                        // the cast and is returned.
                        result = (Bitmap)bridge.resultBridge(invocation);
                    } else {
                        // Direct branch: callBeforeBridge declined, so the original parameters are
                        // used unchanged. The invocation here only carries the timing for
                        // reportTimeCost.
                        long start = 0L;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }

                        try {
                            // Unlike the bridged branch, a failure here is not recorded on the
                            // invocation.
                            result = android.provider.MediaStore.Images.Media.getBitmap(cr, uri);
                        } catch (Throwable e) {
                            // Rethrowing a caught Throwable compiles because Java's precise
                            // rethrow limits it to what the try block can throw. Here that is
                            // FileNotFoundException, IOException and unchecked throwables, which
                            // matches the throws clause.
                            throw e;
                        } finally {
                            // The finally block records and reports the time whether the platform
                            // call returned or threw, so failed calls are timed too.
                            if (bridge.getTp()) {
                                invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                            }

                            if (bridge.getTp()) {
                                bridge.reportTimeCost(invocation);
                            }
                        }
                    }
                }

                // Every path that reaches this line has assigned result exactly once: on the
                // disabled path, from resultBridge, or from the direct platform call.
                return result;
            }

            /**
             * Stores source through the platform insertImage and returns the String it yields, or
             * the bridge's value when the bridge handles the call. No checked exceptions are
             * declared, so the direct branch can rethrow only unchecked throwables.
             */
            public static String insertImage(ContentResolver cr, Bitmap source, String title, String description) {
                String result;
                if (!ConfigManager.getInstance().isEnabled()) {
                    result = android.provider.MediaStore.Images.Media.insertImage(cr, source, title, description);
                } else {
                    // Four slots: 0 holds cr, 1 holds source, 2 holds title and 3 holds
                    // description. The reads below use the same indexes.
                    Object arguments[] = new Object[] {cr, source, title, description};
                    // This key differs from the path-based overload's key only in the second
                    // parameter type, android.graphics.Bitmap versus java.lang.String. Mixing them
                    // up would identify the wrong overload.
                    Invocation invocation = new Invocation("android.provider.MediaStore$Images$Media.insertImage(android.content.ContentResolver,android.graphics.Bitmap,java.lang.String,java.lang.String)", null, arguments);
                    AopBridge bridge = AopManager.getInstance().getBridge();
                    boolean ret = bridge.callBeforeBridge(invocation);
                    if (ret) {
                        if (!invocation.shouldBlock()) {
                            try {
                                cr = (ContentResolver)invocation.getArgL(0);
                                // Whatever Bitmap sits in slot 1 after callBeforeBridge is the
                                // image that gets inserted. A non-Bitmap value fails the cast and
                                // is stored as the throwable.
                                source = (Bitmap)invocation.getArgL(1);
                                title = (String)invocation.getArgL(2);
                                description = (String)invocation.getArgL(3);
                                long start = 0L;
                                if (bridge.getTp()) {
                                    start = System.nanoTime();
                                }

                                // title and description are forwarded as read back, and null
                                // values are passed through without checks here.
                                result = android.provider.MediaStore.Images.Media.insertImage(cr, source, title, description);
                                if (bridge.getTp()) {
                                    invocation.invokeTimeCost = (System.nanoTime()-start) / 1000;
                                }

                                invocation.setResult(result);
                            } catch (Throwable t) {
                                invocation.setThrowable(t);
                            }
                        }

                        bridge.callAfterBridge(invocation);
                        if (bridge.getTp()) {
                            bridge.reportTimeCost(invocation);
                        }
                        // The String the caller sees comes from resultBridge, which may differ
                        // from the one the platform returned and stored through setResult.
                        result = (String)bridge.resultBridge(invocation);
                    } else {
                        long start = 0L;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }

                        try {
                            // The direct branch uses the parameters as originally passed, since
                            // nothing reassigned them.
                            result = android.provider.MediaStore.Images.Media.insertImage(cr, source, title, description);
                        } catch (Throwable e) {
                            // With no checked exceptions in the try block, this rethrow can only
                            // pass errors and runtime exceptions.
                            throw e;
                        } finally {
                            if (bridge.getTp()) {
                                invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                            }

                            if (bridge.getTp()) {
                                bridge.reportTimeCost(invocation);
                            }
                        }
                    }
                }

                return result;
            }

            /**
             * Path-based overload: the platform reads the file at imagePath. Its
             * FileNotFoundException is declared here and reaches the caller on the disabled and
             * direct paths. In the bridged branch it is stored on the invocation instead.
             */
            public static String insertImage(ContentResolver cr, String imagePath, String name, String description) throws java.io.FileNotFoundException {
                String result;
                if (!ConfigManager.getInstance().isEnabled()) {
                    result = android.provider.MediaStore.Images.Media.insertImage(cr, imagePath, name, description);
                } else {
                    // Slot 1 carries the path String, so whatever String sits there after
                    // callBeforeBridge names the file that gets inserted.
                    Object arguments[] = new Object[] {cr, imagePath, name, description};
                    // The String second parameter in this key is the only thing that separates it
                    // from the Bitmap overload above.
                    Invocation invocation = new Invocation("android.provider.MediaStore$Images$Media.insertImage(android.content.ContentResolver,java.lang.String,java.lang.String,java.lang.String)", null, arguments);
                    AopBridge bridge = AopManager.getInstance().getBridge();
                    boolean ret = bridge.callBeforeBridge(invocation);
                    if (ret) {
                        if (!invocation.shouldBlock()) {
                            try {
                                cr = (ContentResolver)invocation.getArgL(0);
                                // Both the path and the name are Strings, so the casts cannot
                                // detect swapped slots. Only the fixed indexes 1 and 2 keep them
                                // in order.
                                imagePath = (String)invocation.getArgL(1);
                                name = (String)invocation.getArgL(2);
                                description = (String)invocation.getArgL(3);
                                long start = 0L;
                                if (bridge.getTp()) {
                                    start = System.nanoTime();
                                }

                                // A missing file makes this call throw, and the catch below
                                // records the exception rather than letting it leave the method.
                                result = android.provider.MediaStore.Images.Media.insertImage(cr, imagePath, name, description);
                                if (bridge.getTp()) {
                                    invocation.invokeTimeCost = (System.nanoTime()-start) / 1000;
                                }

                                invocation.setResult(result);
                            } catch (Throwable t) {
                                invocation.setThrowable(t);
                            }
                        }

                        bridge.callAfterBridge(invocation);
                        if (bridge.getTp()) {
                            bridge.reportTimeCost(invocation);
                        }
                        // If the platform threw and resultBridge yields a String anyway, the
                        // caller never sees the FileNotFoundException.
                        result = (String)bridge.resultBridge(invocation);
                    } else {
                        long start = 0L;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }

                        try {
                            result = android.provider.MediaStore.Images.Media.insertImage(cr, imagePath, name, description);
                        } catch (Throwable e) {
                            // FileNotFoundException passes this rethrow because the platform call
                            // in the try block declares it.
                            throw e;
                        } finally {
                            if (bridge.getTp()) {
                                invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                            }

                            if (bridge.getTp()) {
                                bridge.reportTimeCost(invocation);
                            }
                        }
                    }
                }

                return result;
            }

            /**
             * Forwards the three-argument media query. The returned Cursor, whether it comes from
             * the platform or from resultBridge, belongs to the caller, who has to close it.
             */
            public static android.database.Cursor query(ContentResolver cr, Uri uri, String[] projection) {
                android.database.Cursor result;
                if (!ConfigManager.getInstance().isEnabled()) {
                    result = android.provider.MediaStore.Images.Media.query(cr, uri, projection);
                } else {
                    // projection may be null. It is stored as is and read back from slot 2 with a
                    // String[] cast, which accepts null.
                    Object arguments[] = new Object[] {cr, uri, projection};
                    // The parameter list in this key is what separates the three query overloads,
                    // because they share the method name.
                    Invocation invocation = new Invocation("android.provider.MediaStore$Images$Media.query(android.content.ContentResolver,android.net.Uri,java.lang.String[])", null, arguments);
                    AopBridge bridge = AopManager.getInstance().getBridge();
                    boolean ret = bridge.callBeforeBridge(invocation);
                    if (ret) {
                        if (!invocation.shouldBlock()) {
                            try {
                                cr = (ContentResolver)invocation.getArgL(0);
                                uri = (Uri)invocation.getArgL(1);
                                projection = (String[])invocation.getArgL(2);
                                long start = 0L;
                                if (bridge.getTp()) {
                                    start = System.nanoTime();
                                }

                                // The Cursor opened here is stored through setResult. If
                                // resultBridge returns a different object, nothing in this method
                                // closes the one opened here.
                                result = android.provider.MediaStore.Images.Media.query(cr, uri, projection);
                                if (bridge.getTp()) {
                                    invocation.invokeTimeCost = (System.nanoTime()-start) / 1000;
                                }

                                invocation.setResult(result);
                            } catch (Throwable t) {
                                invocation.setThrowable(t);
                            }
                        }

                        bridge.callAfterBridge(invocation);
                        if (bridge.getTp()) {
                            bridge.reportTimeCost(invocation);
                        }
                        // A null Cursor from resultBridge passes the cast and is returned
                        // unchanged.
                        result = (android.database.Cursor)bridge.resultBridge(invocation);
                    } else {
                        long start = 0L;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }

                        try {
                            result = android.provider.MediaStore.Images.Media.query(cr, uri, projection);
                        } catch (Throwable e) {
                            // No checked exceptions are declared, so only unchecked throwables
                            // leave through this rethrow.
                            throw e;
                        } finally {
                            if (bridge.getTp()) {
                                invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                            }

                            if (bridge.getTp()) {
                                bridge.reportTimeCost(invocation);
                            }
                        }
                    }
                }

                return result;
            }

            /**
             * Five-argument query that adds a selection clause and a sort order, carried in slots
             * 3 and 4.
             */
            public static android.database.Cursor query(ContentResolver cr, Uri uri, String[] projection, String selection, String sortOrder) {
                android.database.Cursor result;
                if (!ConfigManager.getInstance().isEnabled()) {
                    result = android.provider.MediaStore.Images.Media.query(cr, uri, projection, selection, sortOrder);
                } else {
                    // Slots 3 and 4 are both Strings, so the casts cannot catch selection and
                    // sortOrder being swapped.
                    Object arguments[] = new Object[] {cr, uri, projection, selection, sortOrder};
                    Invocation invocation = new Invocation("android.provider.MediaStore$Images$Media.query(android.content.ContentResolver,android.net.Uri,java.lang.String[],java.lang.String,java.lang.String)", null, arguments);
                    AopBridge bridge = AopManager.getInstance().getBridge();
                    boolean ret = bridge.callBeforeBridge(invocation);
                    if (ret) {
                        if (!invocation.shouldBlock()) {
                            try {
                                cr = (ContentResolver)invocation.getArgL(0);
                                uri = (Uri)invocation.getArgL(1);
                                projection = (String[])invocation.getArgL(2);
                                selection = (String)invocation.getArgL(3);
                                sortOrder = (String)invocation.getArgL(4);
                                long start = 0L;
                                if (bridge.getTp()) {
                                    start = System.nanoTime();
                                }

                                // The selection String reaches the platform exactly as read back,
                                // with no checks or quoting added here.
                                result = android.provider.MediaStore.Images.Media.query(cr, uri, projection, selection, sortOrder);
                                if (bridge.getTp()) {
                                    invocation.invokeTimeCost = (System.nanoTime()-start) / 1000;
                                }

                                invocation.setResult(result);
                            } catch (Throwable t) {
                                invocation.setThrowable(t);
                            }
                        }

                        bridge.callAfterBridge(invocation);
                        if (bridge.getTp()) {
                            bridge.reportTimeCost(invocation);
                        }
                        // Whatever Cursor resultBridge yields is returned, including null.
                        result = (android.database.Cursor)bridge.resultBridge(invocation);
                    } else {
                        long start = 0L;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }

                        try {
                            // This direct call uses the five original parameters in the same order
                            // as the bridged call above.
                            result = android.provider.MediaStore.Images.Media.query(cr, uri, projection, selection, sortOrder);
                        } catch (Throwable e) {
                            throw e;
                        } finally {
                            if (bridge.getTp()) {
                                invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                            }

                            if (bridge.getTp()) {
                                bridge.reportTimeCost(invocation);
                            }
                        }
                    }
                }

                return result;
            }

            /**
             * Six-argument query with selectionArgs in slot 4 and sortOrder in slot 5. It is the
             * only wrapper in this class with two array slots.
             */
            public static android.database.Cursor query(ContentResolver cr, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                android.database.Cursor result;
                if (!ConfigManager.getInstance().isEnabled()) {
                    result = android.provider.MediaStore.Images.Media.query(cr, uri, projection, selection, selectionArgs, sortOrder);
                } else {
                    // The selection and selectionArgs pair is kept as two separate slots, 3 and 4,
                    // not merged into one value.
                    Object arguments[] = new Object[] {cr, uri, projection, selection, selectionArgs, sortOrder};
                    Invocation invocation = new Invocation("android.provider.MediaStore$Images$Media.query(android.content.ContentResolver,android.net.Uri,java.lang.String[],java.lang.String,java.lang.String[],java.lang.String)", null, arguments);
                    AopBridge bridge = AopManager.getInstance().getBridge();
                    boolean ret = bridge.callBeforeBridge(invocation);
                    if (ret) {
                        if (!invocation.shouldBlock()) {
                            try {
                                cr = (ContentResolver)invocation.getArgL(0);
                                uri = (Uri)invocation.getArgL(1);
                                projection = (String[])invocation.getArgL(2);
                                selection = (String)invocation.getArgL(3);
                                // projection and selectionArgs are both String[], so only the slot
                                // index tells them apart. Swapping indexes 2 and 4 would still
                                // compile and cast cleanly but pass the arrays in the wrong
                                // positions.
                                selectionArgs = (String[])invocation.getArgL(4);
                                sortOrder = (String)invocation.getArgL(5);
                                long start = 0L;
                                if (bridge.getTp()) {
                                    start = System.nanoTime();
                                }

                                // The time measured covers only this platform query, not the six
                                // argument reads before it.
                                result = android.provider.MediaStore.Images.Media.query(cr, uri, projection, selection, selectionArgs, sortOrder);
                                if (bridge.getTp()) {
                                    invocation.invokeTimeCost = (System.nanoTime()-start) / 1000;
                                }

                                invocation.setResult(result);
                            } catch (Throwable t) {
                                invocation.setThrowable(t);
                            }
                        }

                        bridge.callAfterBridge(invocation);
                        if (bridge.getTp()) {
                            bridge.reportTimeCost(invocation);
                        }
                        // As with the other query wrappers, the caller owns and must close
                        // whichever Cursor comes back.
                        result = (android.database.Cursor)bridge.resultBridge(invocation);
                    } else {
                        long start = 0L;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }

                        try {
                            result = android.provider.MediaStore.Images.Media.query(cr, uri, projection, selection, selectionArgs, sortOrder);
                        } catch (Throwable e) {
                            // Only unchecked throwables can pass this rethrow, because the query
                            // declares no checked exceptions.
                            throw e;
                        } finally {
                            if (bridge.getTp()) {
                                invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                            }

                            if (bridge.getTp()) {
                                bridge.reportTimeCost(invocation);
                            }
                        }
                    }
                }

                return result;
            }
        }

        /**
         * Image thumbnail wrappers. Unlike the Media wrappers, several of these take primitive
         * long and int arguments.
         */
        public static class Thumbnails {
            /**
             * Returns the thumbnail bitmap that the platform produces for origId and kind, decoded
             * with options. When the bridge handles the call, the bitmap comes from resultBridge
             * instead.
             */
            public static Bitmap getThumbnail(ContentResolver cr, long origId, int kind, BitmapFactory.Options options) {
                Bitmap result;
                if (!ConfigManager.getInstance().isEnabled()) {
                    result = android.provider.MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind, options);
                } else {
                    // origId and kind are autoboxed to Long and Integer when placed in the Object
                    // array.
                    Object arguments[] = new Object[] {cr, origId, kind, options};
                    // The key lists long and int as primitive type names and names the nested
                    // options class as BitmapFactory$Options.
                    Invocation invocation = new Invocation("android.provider.MediaStore$Images$Thumbnails.getThumbnail(android.content.ContentResolver,long,int,android.graphics.BitmapFactory$Options)", null, arguments);
                    AopBridge bridge = AopManager.getInstance().getBridge();
                    boolean ret = bridge.callBeforeBridge(invocation);
                    if (ret) {
                        if (!invocation.shouldBlock()) {
                            try {
                                cr = (ContentResolver)invocation.getArgL(0);
                                // The primitive slots are read with getArgJ and getArgI, whose
                                // results go into the long and int locals. The reference slots 0
                                // and 3 still use getArgL with casts.
                                origId = invocation.getArgJ(1);
                                // kind is slot 2 here but slot 3 in the overload with groupId, so
                                // indexes must not be copied between the two overloads.
                                kind = invocation.getArgI(2);
                                options = (BitmapFactory.Options)invocation.getArgL(3);
                                long start = 0L;
                                if (bridge.getTp()) {
                                    start = System.nanoTime();
                                }

                                // options may be null. It is passed on as read back from slot 3.
                                result = android.provider.MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind, options);
                                if (bridge.getTp()) {
                                    invocation.invokeTimeCost = (System.nanoTime()-start) / 1000;
                                }

                                invocation.setResult(result);
                            } catch (Throwable t) {
                                invocation.setThrowable(t);
                            }
                        }

                        bridge.callAfterBridge(invocation);
                        if (bridge.getTp()) {
                            bridge.reportTimeCost(invocation);
                        }
                        // A null bitmap from resultBridge passes the cast and is returned.
                        result = (Bitmap)bridge.resultBridge(invocation);
                    } else {
                        long start = 0L;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }

                        try {
                            result = android.provider.MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind, options);
                        } catch (Throwable e) {
                            // No checked exceptions are declared, so only unchecked throwables
                            // leave through this rethrow.
                            throw e;
                        } finally {
                            if (bridge.getTp()) {
                                invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                            }

                            if (bridge.getTp()) {
                                bridge.reportTimeCost(invocation);
                            }
                        }
                    }
                }

                return result;
            }

            /**
             * Overload with an extra long groupId between origId and kind, which shifts kind to
             * slot 3 and options to slot 4.
             */
            public static Bitmap getThumbnail(ContentResolver cr, long origId, long groupId, int kind, BitmapFactory.Options options) {
                Bitmap result;
                if (!ConfigManager.getInstance().isEnabled()) {
                    result = android.provider.MediaStore.Images.Thumbnails.getThumbnail(cr, origId, groupId, kind, options);
                } else {
                    // Two long values in a row, in slots 1 and 2, are both boxed to Long here.
                    Object arguments[] = new Object[] {cr, origId, groupId, kind, options};
                    Invocation invocation = new Invocation("android.provider.MediaStore$Images$Thumbnails.getThumbnail(android.content.ContentResolver,long,long,int,android.graphics.BitmapFactory$Options)", null, arguments);
                    AopBridge bridge = AopManager.getInstance().getBridge();
                    boolean ret = bridge.callBeforeBridge(invocation);
                    if (ret) {
                        if (!invocation.shouldBlock()) {
                            try {
                                cr = (ContentResolver)invocation.getArgL(0);
                                // Both long slots are read with getArgJ, so their order depends
                                // only on the indexes 1 and 2.
                                origId = invocation.getArgJ(1);
                                groupId = invocation.getArgJ(2);
                                kind = invocation.getArgI(3);
                                options = (BitmapFactory.Options)invocation.getArgL(4);
                                long start = 0L;
                                if (bridge.getTp()) {
                                    start = System.nanoTime();
                                }

                                // The call takes the reordered locals in the platform's parameter
                                // order: cr, origId, groupId, kind, options.
                                result = android.provider.MediaStore.Images.Thumbnails.getThumbnail(cr, origId, groupId, kind, options);
                                if (bridge.getTp()) {
                                    invocation.invokeTimeCost = (System.nanoTime()-start) / 1000;
                                }

                                invocation.setResult(result);
                            } catch (Throwable t) {
                                invocation.setThrowable(t);
                            }
                        }

                        bridge.callAfterBridge(invocation);
                        if (bridge.getTp()) {
                            bridge.reportTimeCost(invocation);
                        }
                        // The caller gets resultBridge's value in place of the decoded bitmap
                        // stored through setResult.
                        result = (Bitmap)bridge.resultBridge(invocation);
                    } else {
                        long start = 0L;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }

                        try {
                            result = android.provider.MediaStore.Images.Thumbnails.getThumbnail(cr, origId, groupId, kind, options);
                        } catch (Throwable e) {
                            throw e;
                        } finally {
                            if (bridge.getTp()) {
                                invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                            }

                            if (bridge.getTp()) {
                                bridge.reportTimeCost(invocation);
                            }
                        }
                    }
                }

                return result;
            }

            /**
             * Same shape as the three-argument Media query, but it forwards to the thumbnail
             * query. Its key differs only in the class part, Images$Thumbnails instead of
             * Images$Media.
             */
            public static android.database.Cursor query(ContentResolver cr, Uri uri, String[] projection) {
                android.database.Cursor result;
                if (!ConfigManager.getInstance().isEnabled()) {
                    result = android.provider.MediaStore.Images.Thumbnails.query(cr, uri, projection);
                } else {
                    Object arguments[] = new Object[] {cr, uri, projection};
                    // A key copied from the Media query without this class part would name the
                    // wrong platform method.
                    Invocation invocation = new Invocation("android.provider.MediaStore$Images$Thumbnails.query(android.content.ContentResolver,android.net.Uri,java.lang.String[])", null, arguments);
                    AopBridge bridge = AopManager.getInstance().getBridge();
                    boolean ret = bridge.callBeforeBridge(invocation);
                    if (ret) {
                        if (!invocation.shouldBlock()) {
                            try {
                                cr = (ContentResolver)invocation.getArgL(0);
                                uri = (Uri)invocation.getArgL(1);
                                projection = (String[])invocation.getArgL(2);
                                long start = 0L;
                                if (bridge.getTp()) {
                                    start = System.nanoTime();
                                }

                                // As with the media query, the returned Cursor is the caller's to
                                // close.
                                result = android.provider.MediaStore.Images.Thumbnails.query(cr, uri, projection);
                                if (bridge.getTp()) {
                                    invocation.invokeTimeCost = (System.nanoTime()-start) / 1000;
                                }

                                invocation.setResult(result);
                            } catch (Throwable t) {
                                invocation.setThrowable(t);
                            }
                        }

                        bridge.callAfterBridge(invocation);
                        if (bridge.getTp()) {
                            bridge.reportTimeCost(invocation);
                        }
                        // A null Cursor passes the cast and is returned.
                        result = (android.database.Cursor)bridge.resultBridge(invocation);
                    } else {
                        long start = 0L;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }

                        try {
                            result = android.provider.MediaStore.Images.Thumbnails.query(cr, uri, projection);
                        } catch (Throwable e) {
                            throw e;
                        } finally {
                            if (bridge.getTp()) {
                                invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                            }

                            if (bridge.getTp()) {
                                bridge.reportTimeCost(invocation);
                            }
                        }
                    }
                }

                return result;
            }

            /**
             * Queries thumbnail rows for a single origId and kind and returns a Cursor the caller
             * must close.
             */
            public static android.database.Cursor queryMiniThumbnail(ContentResolver cr, long origId, int kind, String[] projection) {
                android.database.Cursor result;
                if (!ConfigManager.getInstance().isEnabled()) {
                    result = android.provider.MediaStore.Images.Thumbnails.queryMiniThumbnail(cr, origId, kind, projection);
                } else {
                    // Slot layout: 0 holds cr, 1 holds origId boxed as Long, 2 holds kind boxed as
                    // Integer, and 3 holds projection.
                    Object arguments[] = new Object[] {cr, origId, kind, projection};
                    Invocation invocation = new Invocation("android.provider.MediaStore$Images$Thumbnails.queryMiniThumbnail(android.content.ContentResolver,long,int,java.lang.String[])", null, arguments);
                    AopBridge bridge = AopManager.getInstance().getBridge();
                    boolean ret = bridge.callBeforeBridge(invocation);
                    if (ret) {
                        if (!invocation.shouldBlock()) {
                            try {
                                cr = (ContentResolver)invocation.getArgL(0);
                                // getArgJ and getArgI fill the long and int locals, and the two
                                // reference slots are cast from getArgL.
                                origId = invocation.getArgJ(1);
                                kind = invocation.getArgI(2);
                                projection = (String[])invocation.getArgL(3);
                                long start = 0L;
                                if (bridge.getTp()) {
                                    start = System.nanoTime();
                                }

                                // The platform call receives the values as read back, so a kind
                                // replaced during callBeforeBridge changes which thumbnails are
                                // queried.
                                result = android.provider.MediaStore.Images.Thumbnails.queryMiniThumbnail(cr, origId, kind, projection);
                                if (bridge.getTp()) {
                                    invocation.invokeTimeCost = (System.nanoTime()-start) / 1000;
                                }

                                invocation.setResult(result);
                            } catch (Throwable t) {
                                invocation.setThrowable(t);
                            }
                        }

                        bridge.callAfterBridge(invocation);
                        if (bridge.getTp()) {
                            bridge.reportTimeCost(invocation);
                        }
                        // A null Cursor passes the cast and is returned to the caller.
                        result = (android.database.Cursor)bridge.resultBridge(invocation);
                    } else {
                        long start = 0L;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }

                        try {
                            result = android.provider.MediaStore.Images.Thumbnails.queryMiniThumbnail(cr, origId, kind, projection);
                        } catch (Throwable e) {
                            throw e;
                        } finally {
                            if (bridge.getTp()) {
                                invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                            }

                            if (bridge.getTp()) {
                                bridge.reportTimeCost(invocation);
                            }
                        }
                    }
                }

                return result;
            }

            /**
             * Plural form keyed by a base Uri rather than an id. kind is an int in slot 2 read
             * with getArgI, while baseUri and projection use getArgL.
             */
            public static android.database.Cursor queryMiniThumbnails(ContentResolver cr, Uri baseUri, int kind, String[] projection) {
                android.database.Cursor result;
                if (!ConfigManager.getInstance().isEnabled()) {
                    result = android.provider.MediaStore.Images.Thumbnails.queryMiniThumbnails(cr, baseUri, kind, projection);
                } else {
                    // Unlike queryMiniThumbnail, slot 1 here holds a Uri rather than a boxed Long,
                    // so the two wrappers do not share slot types.
                    Object arguments[] = new Object[] {cr, baseUri, kind, projection};
                    Invocation invocation = new Invocation("android.provider.MediaStore$Images$Thumbnails.queryMiniThumbnails(android.content.ContentResolver,android.net.Uri,int,java.lang.String[])", null, arguments);
                    AopBridge bridge = AopManager.getInstance().getBridge();
                    boolean ret = bridge.callBeforeBridge(invocation);
                    if (ret) {
                        if (!invocation.shouldBlock()) {
                            try {
                                cr = (ContentResolver)invocation.getArgL(0);
                                baseUri = (Uri)invocation.getArgL(1);
                                // Reading slot 2 with getArgI matches the int kind, even though
                                // the arguments array holds it as an Integer.
                                kind = invocation.getArgI(2);
                                projection = (String[])invocation.getArgL(3);
                                long start = 0L;
                                if (bridge.getTp()) {
                                    start = System.nanoTime();
                                }

                                // The platform call receives baseUri, kind and projection exactly
                                // as read back.
                                result = android.provider.MediaStore.Images.Thumbnails.queryMiniThumbnails(cr, baseUri, kind, projection);
                                if (bridge.getTp()) {
                                    invocation.invokeTimeCost = (System.nanoTime()-start) / 1000;
                                }

                                invocation.setResult(result);
                            } catch (Throwable t) {
                                invocation.setThrowable(t);
                            }
                        }

                        bridge.callAfterBridge(invocation);
                        if (bridge.getTp()) {
                            bridge.reportTimeCost(invocation);
                        }
                        // Whatever Cursor resultBridge yields, including null, becomes the return
                        // value.
                        result = (android.database.Cursor)bridge.resultBridge(invocation);
                    } else {
                        long start = 0L;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }

                        try {
                            result = android.provider.MediaStore.Images.Thumbnails.queryMiniThumbnails(cr, baseUri, kind, projection);
                        } catch (Throwable e) {
                            // Only unchecked throwables can leave through this rethrow, because no
                            // checked exceptions are declared.
                            throw e;
                        } finally {
                            if (bridge.getTp()) {
                                invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                            }

                            if (bridge.getTp()) {
                                bridge.reportTimeCost(invocation);
                            }
                        }
                    }
                }

                return result;
            }
        }
    }

    /**
     * Video counterpart holding only the two thumbnail getters. They match the image thumbnail
     * wrappers slot for slot and differ only in the platform class they call and the
     * Video$Thumbnails part of their keys.
     */
    public static class Video {
        public static class Thumbnails {
            /**
             * Returns the video thumbnail the platform produces for origId and kind, or
             * resultBridge's value when the bridge handles the call.
             */
            public static Bitmap getThumbnail(ContentResolver cr, long origId, int kind, BitmapFactory.Options options) {
                Bitmap result;
                if (!ConfigManager.getInstance().isEnabled()) {
                    result = android.provider.MediaStore.Video.Thumbnails.getThumbnail(cr, origId, kind, options);
                } else {
                    Object arguments[] = new Object[] {cr, origId, kind, options};
                    // Because the parameter list is identical to the image thumbnail getter's,
                    // only the Video$Thumbnails class part keeps this key distinct.
                    Invocation invocation = new Invocation("android.provider.MediaStore$Video$Thumbnails.getThumbnail(android.content.ContentResolver,long,int,android.graphics.BitmapFactory$Options)", null, arguments);
                    AopBridge bridge = AopManager.getInstance().getBridge();
                    boolean ret = bridge.callBeforeBridge(invocation);
                    if (ret) {
                        if (!invocation.shouldBlock()) {
                            try {
                                cr = (ContentResolver)invocation.getArgL(0);
                                // Slot 1 is read as a long with getArgJ and slot 2 as an int with
                                // getArgI, the same layout as the image thumbnail getter.
                                origId = invocation.getArgJ(1);
                                kind = invocation.getArgI(2);
                                options = (BitmapFactory.Options)invocation.getArgL(3);
                                long start = 0L;
                                if (bridge.getTp()) {
                                    start = System.nanoTime();
                                }

                                // Only this platform call is inside the timed window.
                                result = android.provider.MediaStore.Video.Thumbnails.getThumbnail(cr, origId, kind, options);
                                if (bridge.getTp()) {
                                    invocation.invokeTimeCost = (System.nanoTime()-start) / 1000;
                                }

                                invocation.setResult(result);
                            } catch (Throwable t) {
                                invocation.setThrowable(t);
                            }
                        }

                        bridge.callAfterBridge(invocation);
                        if (bridge.getTp()) {
                            bridge.reportTimeCost(invocation);
                        }
                        // A null bitmap passes the cast and is returned.
                        result = (Bitmap)bridge.resultBridge(invocation);
                    } else {
                        long start = 0L;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }

                        try {
                            result = android.provider.MediaStore.Video.Thumbnails.getThumbnail(cr, origId, kind, options);
                        } catch (Throwable e) {
                            // No checked exceptions are declared, so only unchecked throwables
                            // leave through this rethrow.
                            throw e;
                        } finally {
                            if (bridge.getTp()) {
                                invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                            }

                            if (bridge.getTp()) {
                                bridge.reportTimeCost(invocation);
                            }
                        }
                    }
                }

                return result;
            }

            /**
             * Video overload with groupId, using the same slot layout as the image one: longs in
             * slots 1 and 2, kind in slot 3 and options in slot 4.
             */
            public static Bitmap getThumbnail(ContentResolver cr, long origId, long groupId, int kind, BitmapFactory.Options options) {
                Bitmap result;
                if (!ConfigManager.getInstance().isEnabled()) {
                    result = android.provider.MediaStore.Video.Thumbnails.getThumbnail(cr, origId, groupId, kind, options);
                } else {
                    Object arguments[] = new Object[] {cr, origId, groupId, kind, options};
                    // The key repeats the image overload's parameter list and differs only in
                    // naming Video$Thumbnails.
                    Invocation invocation = new Invocation("android.provider.MediaStore$Video$Thumbnails.getThumbnail(android.content.ContentResolver,long,long,int,android.graphics.BitmapFactory$Options)", null, arguments);
                    AopBridge bridge = AopManager.getInstance().getBridge();
                    boolean ret = bridge.callBeforeBridge(invocation);
                    if (ret) {
                        if (!invocation.shouldBlock()) {
                            try {
                                cr = (ContentResolver)invocation.getArgL(0);
                                origId = invocation.getArgJ(1);
                                groupId = invocation.getArgJ(2);
                                // kind comes from slot 3 here because groupId takes slot 2.
                                kind = invocation.getArgI(3);
                                options = (BitmapFactory.Options)invocation.getArgL(4);
                                long start = 0L;
                                if (bridge.getTp()) {
                                    start = System.nanoTime();
                                }

                                // The locals go to the platform in its parameter order, after any
                                // replacement made during callBeforeBridge.
                                result = android.provider.MediaStore.Video.Thumbnails.getThumbnail(cr, origId, groupId, kind, options);
                                if (bridge.getTp()) {
                                    invocation.invokeTimeCost = (System.nanoTime()-start) / 1000;
                                }

                                invocation.setResult(result);
                            } catch (Throwable t) {
                                invocation.setThrowable(t);
                            }
                        }

                        bridge.callAfterBridge(invocation);
                        if (bridge.getTp()) {
                            bridge.reportTimeCost(invocation);
                        }
                        // The caller gets resultBridge's value, which may differ from the bitmap
                        // stored through setResult.
                        result = (Bitmap)bridge.resultBridge(invocation);
                    } else {
                        long start = 0L;
                        if (bridge.getTp()) {
                            start = System.nanoTime();
                        }

                        try {
                            result = android.provider.MediaStore.Video.Thumbnails.getThumbnail(cr, origId, groupId, kind, options);
                        } catch (Throwable e) {
                            // As in the other wrappers, the finally block below still records and
                            // reports the time before this rethrow leaves the method.
                            throw e;
                        } finally {
                            if (bridge.getTp()) {
                                invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                            }

                            if (bridge.getTp()) {
                                bridge.reportTimeCost(invocation);
                            }
                        }
                    }
                }

                // result is assigned on every path that reaches this return, so the method never
                // returns an unset value.
                return result;
            }
        }
    }

}
