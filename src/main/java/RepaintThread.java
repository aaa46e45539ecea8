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
      if (this.group.owner.session.reconnectState != 0) break;
      try {
        this.group.kb2.repaint();
        this.group.kb.repaint();
        this.group.verzoegerung3.repaint();
        this.group.verzoegerung.repaint();
        this.group.verzoegerung2.repaint();
        sleep(1000L);
      } catch (InterruptedException ex) {
        System.out.println("#7 Error at " + ex.getMessage());
      }
    }
  }
}
