/*
 * Contract for a timed trace span: start and duration in nanoseconds, operation, resource and
 * service names, error state, and drop.
 */
package app.trace;

public interface Span {
    public long getStartNano();

    public long getDurationNano();

    public CharSequence getOperationName();

    public CharSequence getResourceName();

    public String getServiceName();

    public boolean isError();

    public Integer getErrorCode();

    public Span setResourceName(CharSequence resourceName);

    public Span setServiceName(String serviceName);

    public void drop();
}
