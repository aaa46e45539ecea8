/**
 * Calls touch on its dialog every five seconds while running stays 1; any exception, including an
 * interrupt during the sleep, ends the loop silently.
 */
class RefreshThread extends Thread {
    public int running = 1;
    public ControlDialog refresher;

    public RefreshThread( ControlDialog refresher ){
     this.refresher = refresher;
    }


    @Override
    public final void run(){
        try{
            while( running==1 ){
                refresher.touch();
                sleep( 5000 );
            }
        }catch(Exception e){ }
    }
}
