/*
 * Relays upstream items, errors and completion to a downstream observer on a worker thread. Each
 * signal first records its data in the queue, or in the error and done fields, and then increments
 * the inherited counter. Only the caller that raises the counter from zero schedules run, so a
 * single drain runs at a time. The drain either polls and forwards items, or, if downstream fused
 * with this object, just announces that items are ready. Downstream then reads them through
 * isEmpty, poll and clear.
 */
package rx.observe

import buffers.GrowableArrayQueue
import checks.FatalErrors
import disposables.Resource
import errors.AlreadySetException
import fusion.AtomicFusableQueue
import kotlin.jvm.internal.k_2
import queues.FusableQueue
import queues.ItemQueue
import reactive.StreamObserver
import reactive.TaskWorker

/** Hands the upstream signals over to [actual] on [worker], buffering them in [queue]. */
class ObserveOnObserver(
    val actual: StreamObserver,
    val worker: TaskWorker,
    val delayError: Boolean,
    val prefetch: Int,
) : AtomicFusableQueue(), StreamObserver, Runnable {
    /**
     * onSubscribe assigns this before calling actual.onSubscribe. It holds either the upstream's
     * own fused queue or a private GrowableArrayQueue built with prefetch.
     */
    lateinit var queue: ItemQueue
    var upstream: Resource? = null
    /**
     * Written before the volatile done, so a reader that sees done as true also sees the error.
     */
    var error: Throwable? = null

    @kotlin.jvm.Volatile
    var done: Boolean = false

    /**
     * Set on disposal or once a terminal signal has been delivered; both drains stop when they see
     * it.
     */
    @kotlin.jvm.Volatile
    var cancelled: Boolean = false

    // 1: the upstream queue is filled synchronously, 2: asynchronously
    var sourceMode: Int = 0
    /**
     * Set by requestFusion. It routes run to runBackwardFused and stops dispose from clearing the
     * queue that downstream polls.
     */
    var outputFused: Boolean = false

    override fun onSubscribe(next: Resource?) {
        if (next == null) {
            k_2.K(NullPointerException("next is null"))
            return
        }
        // A second subscription is refused: the new resource is disposed and the first is kept.
        val previous = upstream
        if (previous != null) {
            next.dispose()
            k_2.K(AlreadySetException())
            return
        }

        upstream = next

        if (next is FusableQueue) {
            val qd: FusableQueue = next
            val m: Int = qd.requestFusion()
            // Mode 1 means the fused queue is already filled, so done is set at once and a drain
            // is scheduled immediately; it ends when poll returns empty.
            if (m == 1) {
                sourceMode = m
                queue = qd
                done = true
                actual.onSubscribe(this)
                if (getAndIncrement() == 0) {
                    worker.schedule(this)
                }
                return
            }
            // Mode 2: upstream's onNext only signals, and the items are read from its queue.
            if (m == 2) {
                sourceMode = m
                queue = qd
                actual.onSubscribe(this)
                return
            }
        }

        queue = GrowableArrayQueue(prefetch)

        actual.onSubscribe(this)
    }

    override fun onNext(t: Any?) {
        if (done) {
            return
        }

        val qout = queue
        // In mode 2 the item already sits in the upstream queue, so t is ignored and only a drain
        // is triggered.
        if (sourceMode != 2) {
            qout.offer(t)
        }
        if (getAndIncrement() == 0) {
            worker.schedule(this)
        }
    }

    override fun onError(e: Throwable) {
        if (done) {
            k_2.K(e)
            return
        }
        error = e
        done = true
        if (getAndIncrement() == 0) {
            worker.schedule(this)
        }
    }

    override fun onComplete() {
        if (done) {
            return
        }
        done = true
        if (getAndIncrement() == 0) {
            worker.schedule(this)
        }
    }

    override fun dispose() {
        if (!cancelled) {
            cancelled = true
            upstream!!.dispose()
            worker.dispose()
            // The queue is cleared here only if no drain is running; a running drain sees
            // cancelled and clears it in checkTerminated.
            if (!outputFused && getAndIncrement() == 0) {
                queue.clear()
            }
        }
    }

    override fun run() {
        if (outputFused) {
            runBackwardFused()
        } else {
            runBackward(queue)
        }
    }

    private fun runBackward(q: ItemQueue) {
        // missed is the number of increments this pass answers for. For example, the counter is 1
        // and two onNext calls raise it to 3. addAndGet(-1) then returns 2, so the loop runs
        // again, and addAndGet(-2) reaches 0 and the drain exits.
        var missed = 1
        val a = actual
        while (!checkTerminated(done, q.isEmpty(), a)) {
            while (true) {
                // done is read before poll, so an empty poll together with d proves that no item
                // follows completion.
                val d = done
                val t: Any? =
                    try {
                        q.poll()
                    } catch (ex: Throwable) {
                        // A failing poll cancels upstream, the queue and the worker, and delivers
                        // the error instead of further items.
                        FatalErrors.throwIfFatal(ex)
                        cancelled = true
                        upstream!!.dispose()
                        q.clear()
                        a.onError(ex)
                        worker.dispose()
                        return
                    }
                val empty = t == null
                if (checkTerminated(d, empty, a)) {
                    return
                }
                if (empty) {
                    missed = addAndGet(-missed)
                    if (missed == 0) {
                        return
                    }
                    break
                }
                a.onNext(t)
            }
        }
    }

    // Downstream drains the queue itself; only signal that items are available.
    private fun runBackwardFused() {
        var missed = 1
        while (true) {
            if (cancelled) {
                return
            }
            val d = done
            val ex = error
            // Without delayError, a stored error is emitted at once, before downstream is told to
            // drain.
            if (!delayError && d && ex != null) {
                cancelled = true
                actual.onError(ex)
                worker.dispose()
                return
            }

            // A null item only tells the fused downstream to poll the queue itself.
            actual.onNext(null)

            // When done, downstream has just had a last chance to drain, and then it gets the
            // terminal signal.
            if (d) {
                cancelled = true
                val e2 = error
                if (e2 != null) {
                    actual.onError(e2)
                } else {
                    actual.onComplete()
                }
                worker.dispose()
                return
            }

            missed = addAndGet(-missed)
            if (missed == 0) {
                break
            }
        }
    }

    /**
     * Always answers mode 2, switching run to the fused drain.
     */
    override fun requestFusion(): Int = 2.also { outputFused = true }

    /**
     * Returns true when the drain must stop, delivering the terminal signal itself. With
     * delayError, the error or completion waits until the queue is empty. Without it, an error is
     * emitted at once and the queued items are dropped, while completion still waits for empty.
     * Each terminal path sets cancelled first.
     */
    fun checkTerminated(
        d: Boolean,
        empty: Boolean,
        a: StreamObserver
    ): Boolean {
        if (cancelled) {
            queue.clear()
            return true
        }
        if (d) {
            val ex = error
            if (delayError) {
                if (empty) {
                    cancelled = true
                    if (ex != null) {
                        a.onError(ex)
                    } else {
                        a.onComplete()
                    }
                    worker.dispose()
                    return true
                }
            } else {
                if (ex != null) {
                    cancelled = true
                    queue.clear()
                    a.onError(ex)
                    worker.dispose()
                    return true
                } else if (empty) {
                    cancelled = true
                    a.onComplete()
                    worker.dispose()
                    return true
                }
            }
        }
        return false
    }

    override fun isEmpty(): Boolean = queue.isEmpty()

    override fun poll(): Any? = queue.poll()

    override fun clear() {
        queue.clear()
    }

    private companion object {
        private const val serialVersionUID: Long = 6576896619930983584L
    }
}
