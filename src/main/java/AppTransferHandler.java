/*
 * A TransferHandler whose constructor ignores both of its arguments.
 */
import javax.swing.TransferHandler;

public class AppTransferHandler extends TransferHandler{

    public AppTransferHandler(int pContext, AppContext2 pAppContext)
    {       
        super();
    }
}
