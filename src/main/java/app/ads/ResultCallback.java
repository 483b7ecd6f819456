/*
 * Callback receiving either a result object or a NullPointerException as its error.
 */
package app.ads;

public interface ResultCallback {
    void onSuccess(Object data);

    void onError(NullPointerException exception);
}
