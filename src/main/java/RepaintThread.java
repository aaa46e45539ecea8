/**
 * Starts itself on construction and repaints the frame's five graphs about once a second until the
 * owner session's reconnectState leaves 0. An interrupted sleep is only logged, and the loop
 * continues.
 */
class RepaintThread extends Thread {
  StatisticsFrame frame;

  public RepaintThread(StatisticsFrame frame) { this.frame = frame;
    start();
  }

  public final void run() {
    while (true) {
      if (this.frame.owner.session.reconnectState != 0) break;
      try {
        this.frame.serverToClientGraph.repaint();
        this.frame.clientToServerGraph.repaint();
        this.frame.responseTimeGraph.repaint();
        this.frame.verzoegerung.repaint();
        this.frame.cycleGraph.repaint();
        sleep(1000L);
      } catch (InterruptedException ex) {
        System.out.println("#7 Error at " + ex.getMessage());
      }
    }
  }
}
