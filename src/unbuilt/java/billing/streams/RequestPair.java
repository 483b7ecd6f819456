/*
 * Holds a request and its response together in two final fields.
 */
package billing.streams;

import net.Request;
import net.Response;

public final class RequestPair {
    public final Request left;
    public final Response right;

    public RequestPair(Request left, Response right) {
        this.left = left;
        this.right = right;
    }
}
