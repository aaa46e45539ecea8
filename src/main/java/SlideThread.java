/**
 * Slides the target in from the left and then fades it up. animating 1 marks a running animation, and
 * a thread that finds it non-zero exits at once.
 */
class SlideThread extends Thread
{
    private DigitDisplayPanel target;

    public SlideThread(DigitDisplayPanel target)
    {
        this.target = target;
    }

    public final void run()
    {
        float base = 0.2F;
        if (this.target.animating == 0)
        {
            this.target.animating = 1;
            int cnt = 0;
            int steps = 10;
            while (cnt < steps)
            {
                ++cnt;
                this.target.alpha = base;
                // x is 50 - (10 - cnt) * 50: cnt 1 puts the target at -400 and cnt 10 at 50,
                // moving 50 pixels per step at y 12, every 80 ms.
                this.target.setLocation(50 - (steps - cnt) * 50, 12);
                this.target.repaint();
                try
                {
                    System.out.println("#4");
                    Thread.sleep(80);
                }
                catch (InterruptedException e)
                {
                    System.out.println("#4 Error at " + e.getMessage());
                }
            }
            steps = 8;
            cnt = 0;
            while (cnt < steps)
            {
                ++cnt;
                // alpha is 0.2 + cnt / 16, rising from 0.2625 at cnt 1 to 0.7 at cnt 8.
                this.target.alpha = base + ((float) cnt) / ((float) (2 * steps));
                this.target.repaint();
                try
                {
                    System.out.println("#5");
                    Thread.sleep(80);
                }
                catch (InterruptedException e)
                {
                    System.out.println("#5 Error at " + e.getMessage());
                }
            }
            // The end state is fully opaque at 50, 12 regardless of the steps.
            this.target.alpha = 1;
            this.target.setLocation(50, 12);
            this.target.repaint();

            // Cleared last, so another SlideThread can run once this one is done; an interrupted
            // sleep only logs and the loop goes on.
            this.target.animating = 0;
        }
    }
}
