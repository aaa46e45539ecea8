/**
 * Starts itself on construction. It repaints the five graphs about once a second until
 * reconnectState becomes nonzero, and an interrupt does not end the loop.
 */
class RepaintThread extends Thread {
  StatisticsFrame group;

  public RepaintThread(StatisticsFrame statusCallback) { this.group = statusCallback;
    start();
  }

  public final void run() {
    while (true) {
      if (this.group.owner.connection.reconnectState != 0) break;
      try {
        this.group.serverToClientGraph.repaint();
        this.group.clientToServerGraph.repaint();
        this.group.responseTimeGraph.repaint();
        this.group.latencyGraph.repaint();
        this.group.cycleGraph.repaint();
        sleep(1000L);
      } catch (InterruptedException ex) {
        System.out.println("#7 Error at " + ex.getMessage());
      }
    }
  }
}
