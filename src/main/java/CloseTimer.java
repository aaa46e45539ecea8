/**
 * A thread that sleeps thirty seconds, then disposes owner.timedDialog if it is set by then; an
 * interrupt only prints its message and skips the dispose.
 */
class CloseTimer extends Thread
{
  MainFrame owner; 
  
  public CloseTimer(MainFrame owner)
  {
    this.owner = owner;
  }

  public void run()
  { 
    try 
    {
      sleep(30*1000);
      if (owner.timedDialog!=null)
      { 
        owner.timedDialog.dispose();
      }
    } 
    catch (InterruptedException ex) 
    {
      System.out.println("-----------------------------------");
      System.out.println("Error_x01="+ex.getMessage());
      System.out.println("-----------------------------------");
    }        
  }
}
