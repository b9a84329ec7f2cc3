/*
 * Pairs a Runnable with its owning SearchEvent; execute runs the action on the calling thread.
 */
package app.channel;

public class Job {
  final SearchEvent owner;
  final Runnable action;

  public Job(SearchEvent owner, Runnable action) {
    this.owner = owner;
    this.action = action;
  }

  public void execute() {
    action.run();
  }
}
