/*
 * Stand-in for androidx.work's WorkerParameters (an AAR not on Maven Central). The real constructor
 * is restricted; this one takes the input data, so tests can build a worker themselves.
 */
package androidx.work;

public class WorkerParameters {
    final Data inputData;

    public WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }
}
