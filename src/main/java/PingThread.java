/*
 * Loops in the background: after each sleep of the given interval it may send a ping through the
 * app, may fetch the server's command URL and print each line of the reply, and repaints the
 * status label. The flags checkPing, debugPing and serverPing are read again on every pass. A
 * reconnectState of 1 ends the loop, while an interrupt during the sleep is only logged and the
 * loop goes on.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
class PingThread extends Thread
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
{
  /**
   * Cycles 2, 3, ..., 6, 1, 2 in the loop, since it is raised before its first use.
   */
  public int pingCount = 1;
  private ConnectionStatusLabel button;
  private int interval;

  public PingThread(ConnectionStatusLabel button1, int interv)
  //-----------------------------
  { this.button = button1;
    this.interval = interv;
  }

  @Override
  public final void run()
  //--------------------
  { String ping_trace = "";
    while (true)
    { pingCount++;
  	  if (pingCount > 6) pingCount = 1;
	    String ping_info = "~~Ping("+pingCount+")~~;";
      try
      { if (button.app.settings.debugPing == 1)
        { System.out.println("DEBUG!!! Absichtliches kurzes Testintervall!");
          Thread.sleep(interval);
        }
        else
        { Thread.sleep(interval);
        }
        //
        if (SessionState.reconnectState != 1)
        { //
          // A 14-digit local timestamp, sent as PAR1 and recorded in ping_info.
          SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
          String _currentTime = formatter.format(new Date());
          ping_info = ping_info+"now=" +_currentTime+";";
          //
          if (button.app!=null)
          { if (button.app.settings.checkPing == 1) { System.out.println("Check for Ping!");
              // Pings only when startTime is set and lies more than pingTimeoutSeconds back: with
              // 30 seconds, startTime must be over 30000 ms old.
              if ((button.app.session.resources.startTime != 0) && (button.app.session.resources.startTime < (System.currentTimeMillis() - (1000*button.app.settings.pingTimeoutSeconds))))
              { button.app.sendPing(); }
            }
            // With debugPing a ping goes out on every pass whatever startTime holds, possibly
            // right after the checkPing one.
            if (button.app.settings.debugPing == 1)
            { System.out.println(" TEWLPing Multimessage PING ");
              button.app.sendPing();
            }
            String pingURL = "";
            if (button.app.settings.serverPing == 1)
            { pingURL = button.app.getServerUrl()+"command.ewlhtm?ID=1&PAR1="+_currentTime+"&GUID="+button.app.guid;
              System.out.println(" PING Server ~> "+pingURL);
              ping_info = ping_info+"PING Server ~> "+pingURL+";";
			        BufferedReader sck = null;
			        try
              { String line2 = "";
		            URL _Servlet = new URL(pingURL);
			          // The g1, g2, g3, AW and Close markers show in the catch output how far the
			          // request got.
			          ping_info = ping_info+"g1;";
    				    URLConnection c = _Servlet.openConnection();
			          ping_info = ping_info+"g2;";
    				    sck = new java.io.BufferedReader(new java.io.InputStreamReader((java.io.InputStream)c.getInputStream()));
			          ping_info = ping_info+"g3;";
    				    while ((line2 = sck.readLine()) != null)
                {
                  System.out.println(line2);
			            ping_info = ping_info+"RL="+line2+";";
                }
			          ping_info = ping_info+"AW;";
                sck.close();
                ping_info = ping_info+"Close;";
              }
              catch(Exception e)
              { System.out.println(" #2 PING Error "+e.getMessage()+"Ping_info="+ping_info);
              }
            }
            else
            { ping_info = ping_info+"NoPing;";
				    }
				    ping_info = ping_info+"AC2;";
          }
          else
          { System.out.println("Found no C_Reco_Button_p.M10Pointer");
			      ping_info = ping_info+"NOP;";
          }
          // Runs on every pass that did not stop, whether or not app was found.
          button.repaint();
			    ping_info = ping_info+"ARP;";
        }
        else
        { System.out.println("Exit Reco Button!");
		      //
		      break;
        }
      }
      catch(InterruptedException e)
      { System.out.println("#4123 Error at "+e.getMessage()+"Ping_info="+ping_info);
      }
    }
  }
}
