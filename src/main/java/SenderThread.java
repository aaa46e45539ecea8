/*
 * Runs a background loop that wakes about every 20 ms, checks flags shared on the viewer and its
 * session, and turns them into requests through viewer.sendRequest. It handles pending text, a
 * pending command, a 1006 parameter notice, a delayed resize, download block requests, upload
 * blocks, a cancel or OK answer, and a scheduled 1006 request. Most steps send only when pingCount
 * is 0, sendingCount is 0, busy is 0 and phaseOne is 1. Once a step has sent, isWorking makes the
 * later steps in that pass wait for the next pass. Upload reads data from session.input into one
 * reused buffer and advances viewer.transferred. The thread starts itself in its constructor and
 * stops when reconnectState becomes nonzero.
 */
import java.awt.Dialog;
import java.io.IOException;

class SenderThread extends Thread {

	private AppContext2 viewer = null;

	/**
	 * Heartbeat value captured at the previous 300-cycle check; it starts at -1.
	 */
	private long lastMark =-1 ;
	private long blockNumber;
	private int blockIndex;
	private String message;
	private int counter = 0;
	private Dialog dialog;
	private MessageFrame waitDialog;
	

	/**
	 * The viewer and waitDialog are assigned before start(), so run() sees them from its first
	 * pass.
	 */
	public SenderThread(AppContext2 vview) {
		viewer = vview;
		waitDialog = new MessageFrame(viewer.mainFrame,"Hallo",true);
		this.start();
	}

	@Override
	public final void run() {

		boolean setWaitState = false;
		int waitCycle = 0;
		int pollCycle = 0;
		// Control characters 1 and 2 are appended as chars, not digits, to separate fields and end
		// records in the message strings.
		char fieldSep = 1;
		char recordSep =2;
		// length of the last block read from the upload stream
		int countBlockNr = -1;
		// Sized once from blockSize and reused for every upload read, so a later change to
		// blockSize does not resize it.
		byte[] buffer = new byte[viewer.mainFrame.blockSize];

		while (true) {

			// Returning here is the only way the loop ends normally.
			if (SessionState.reconnectState != 0) {
				return;
			}

			// waitCycle drives the block that runs after more than 300 passes. pollCycle is reset
			// after more than 40 passes while polling is enabled.
			waitCycle++;
			pollCycle++;
			// Reset on each pass. The order of the steps below sets their priority: text, then
			// command, parameter notice, download, upload, cancel answer, and finally the
			// scheduled request.
			boolean isWorking = false;

			try {

				// REM Try to send input from textfield
				// REM SendString
				//
				if (SessionState.pingCount == 0) {
					if (viewer.mainFrame.session.resources.sendingCount==0) {
						if (isWorking == false) {
							if (!viewer.pendingText.equals("")) {
								if (viewer.mainFrame.session.resources.busy==0){
									if (viewer.mainFrame.session.resources.signalCycle.phaseOne==1){
										System.out.println("Fenster Thread -> Send {"
												+ viewer.pendingText + "}");
										viewer.sendRequest(0, 0, 0, 0, null, 0, 0,
												viewer.pendingText,
												viewer.pendingValue, 0, 0, 0, 0,
												0, 0, viewer.pendingValue, "",
												"", "");
										// Cleared right after sending so the same text goes out
										// only once.
										viewer.pendingText = "";

										// Setting nopFlag from 2 to 1 lets the scheduled step send
										// a 1006 request on a later pass, because isWorking is
										// already true in this one.
										if (viewer.nopFlag == 2) {
											System.out.println("FV_Ref2.NOP_Flag=1;"); // schedule
																				// a
																				// Ping
																				// next
											viewer.nopFlag = 1;
										}

										isWorking = true;
									}
								}
							}// END If
						}
					}// END If
				}

				// REM Send pending command
				// REM -2022
				//

				if (SessionState.pingCount == 0) {
					if (viewer.mainFrame.session.resources.sendingCount==0) {
						if (isWorking == false) {
							if (!viewer.pendingCommand.equals("")) {
								if (viewer.mainFrame.session.resources.busy==0){
									if (viewer.mainFrame.session.resources.signalCycle.phaseOne==1){
										System.out.println("Fenster Thread -> Send {"
												+ viewer.pendingCommand + "}");
								
									viewer.sendRequest(0, 0, 0, 0, null, 0, 0,
											viewer.pendingCommand, 0, 0, 0, 0, 0,
											0, 0, -2022, "", "", "");
									viewer.pendingCommand = "";
									isWorking = true;
									}
								}
							}

						}
					}// END If
				}

				// REM Session parameter changed
				// REM 1006
				//
				if (SessionState.pingCount == 0) {
					if (viewer.mainFrame.session.resources.sendingCount==0) {
						if (isWorking == false) {
							if (viewer.mainFrame.session.resources.flag9996 != 0) {
								if (viewer.mainFrame.session.resources.busy==0){
								if (viewer.mainFrame.session.resources.signalCycle.phaseOne==1){
								System.out.print("{9996A=0}");
								// The flag is cleared before sending, so a new change that arrives
								// later raises it again.
								viewer.mainFrame.session.resources.flag9996 = 0;
								
								System.out.println("{1006A}");
								viewer.sendRequest(0, 0, 0, 0, null, 0, 1, "", 0, 0, 0,
										0, 0, 0, 0, 1006, "", "", "");
								isWorking = true;
								}
								}
							}
						}// END If
					}
				}

				// REM Session Resize Waiting
				// REM 1

				if (viewer.mainFrame.resizeTime != -1) {
					if (SessionState.pingCount == 0) {
						if (viewer.mainFrame.session.resources.sendingCount==0) {
							if (viewer.mainFrame.session.resources.busy==0){
								if (viewer.mainFrame.session.resources.signalCycle.phaseOne==1){
							if (viewer.mainFrame.resizeTime < System
									.currentTimeMillis() - 500) {
								if (viewer.mainFrame.resizeText.length() > 5) {
									// When tick is nonzero, resizeTime stays set, so the resize is
									// retried on later passes.
									if (SessionState.tick == 0) {
										System.out.println("Resize->Server "
												+ System
														.currentTimeMillis()
												+ viewer.mainFrame.resizeText);
										viewer.sendRequest(0, 0, 0, 0, null, 0, 1,
												viewer.mainFrame.resizeText, 1,
												0, 0, 0, 0, 0, 0, 1, "", "", "");
										viewer.mainFrame.resizeTime = -1;
										viewer.mainFrame.resizeText = "";

									} else {
										System.out.println("Resize->Block");
									}
								}
								}
								}
							}
						}
					}
				}

				// REM Session Download
				// REM 2

				if (SessionState.pingCount == 0) {
					if (viewer.mainFrame.session.resources.sendingCount==0) {
						if (!isWorking) {
							if (viewer.downloadState == 1) {
							if (viewer.mainFrame.session.resources.busy==0){
								if (viewer.mainFrame.session.resources.signalCycle.phaseOne==1){
								// On cancel the current slot is emptied and slotIndex returns to
								// 0, with no request sent.
								if (viewer.cancelFlag == 1) { // Cancel -> Drop
																// resizing
									viewer.slots[viewer.slotIndex].offset = 0;
									viewer.slots[viewer.slotIndex].length = 0;
									viewer.slots[viewer.slotIndex].name = "";
									viewer.slots[viewer.slotIndex].path = "";
									viewer.downloadState = 0;
									viewer.slotFlag = 0;
									viewer.slotIndex = 0;

									if (viewer.mainFrame.progress != null) {
										viewer.mainFrame.progress.closeDialog(); // Close
																	// progressbar
										viewer.mainFrame.progress = null;
									}
								} else {
									// The block index comes from the slot offset. For example,
									// offset 8192 with blockSize 4096 gives block 2.
									blockIndex = viewer.slots[viewer.slotIndex].offset
											/ viewer.mainFrame.blockSize; // calculate
																// block to send
																// index
									message = "2012" + fieldSep
											+ SessionState.sessionId + "" + fieldSep
											+ viewer.slots[viewer.slotIndex].name
											+ "" + fieldSep + blockIndex + ""
											+ fieldSep + (viewer.mainFrame.blockSize)
											+ "" + fieldSep;

									viewer.mainFrame.progress.setProgressValue(""
													+ viewer.slots[viewer.slotIndex].offset);
									// Update Counter

									viewer.downloadState = 0;
									viewer.mainFrame.progress.repaint();
									viewer.mainFrame.progress.startTicker();
									viewer.sendRequest(0, 0, 0, 0, null, 0, 0,
											message, -999999, 0, 0, 0, 0, 0, 0, 0, "",
											"", "");
									isWorking = true;
								}
								}
								}
							}
						}

					}
				}
				
				
				// REM Session Upload PDF start
				// REM
				if (viewer.pdfRequest == 1) {
					System.out.println("Start_HTTP_PDF #1");
					viewer.pdfRequest = 0;
					viewer.exportPdf();
					System.out.println("End_HTTP_PDF #1");
				}
				
				
				
				// REM Session Upload PDF end

				// REM Session Emulator Client upload
				// REM 3

				if (SessionState.pingCount == 0) {
					if (viewer.mainFrame.session.resources.sendingCount==0) {
						if (!isWorking) {
							if (viewer.uploadState == 1) { // we started a
								// upload to server
							if (viewer.mainFrame.session.resources.busy==0){
								if (viewer.mainFrame.session.resources.signalCycle.phaseOne==1){
								if (viewer.cancelFlag == 1) { // Cancel -> Drop
									// upload
									viewer.transferred = 0;
									viewer.totalSize = 0;
									viewer.transferName = "";
									viewer.transferPath = "";
									viewer.uploadState = 0;

									if (viewer.mainFrame.progress != null) {
										viewer.mainFrame.progress.closeDialog(); // Close
										// progressbar
										viewer.mainFrame.progress = null;
									}
								} else if (viewer.transferred >= viewer.totalSize) {
									viewer.transferred = 0;
									viewer.totalSize = 0;
									viewer.transferName = "";
									viewer.transferPath = "";
									viewer.uploadState = 0;
									
									try {
										viewer.mainFrame.session.input.close();
										 
									} catch (Exception ex) {
										System.out.print("E: "+ex.getMessage()+"/"+ex.getStackTrace());
									}

									if (viewer.mainFrame.progress != null) {
										viewer.mainFrame.progress.closeDialog(); // Close
										// progressbar
										viewer.mainFrame.progress = null;
									}

									try {
										viewer.mainFrame.session.input.close();
									} catch (Exception ex) {
										System.out.print("E: "+ex.getMessage()+"/"+ex.getStackTrace());
									}
								} else {

									// For example, transferred 12288 with blockSize 4096 gives
									// block number 3.
									blockNumber = viewer.transferred
											/ viewer.mainFrame.blockSize; // calculate
									// block to send
									// index

									viewer.mainFrame.progress.setProgressValue(""
													+ viewer.transferred);
									// Update Counter

									viewer.mainFrame.progress.repaint();
									viewer.mainFrame.progress.startTicker();

									try {
										// read may return fewer bytes than the buffer holds. Only
										// countBlockNr bytes are passed on to sendRequest.
										countBlockNr = viewer.mainFrame.session.input
												.read(buffer); // Read data

									} catch (IOException e) {
									System.out.print("E: "+e.getMessage()+"/"+e.getStackTrace());
									countBlockNr = -1;
									}
									// A value of -1 means end of stream or a read error. Then nothing
									// is sent and transferred does not advance.
									if (countBlockNr>-1) {
										// Fields are the code 2011, session id, file name, total
										// size, block number, block size and byte count. The
										// message ends with the record separator instead of a
										// field separator.
										message = "2011" + fieldSep
										+ SessionState.sessionId + "" + fieldSep
										+ viewer.transferName + "" + fieldSep
										+ viewer.totalSize+""+fieldSep // Size
										+ (blockNumber) +""+fieldSep 
										+ viewer.mainFrame.blockSize+""+fieldSep
										+countBlockNr+""+recordSep
										;

										viewer.sendRequest(0, 0, 0, countBlockNr, buffer, 0, 0,
												message, 0, 0, 0, 0, 0, 0, 0,
												0, "", "", "");
										// Advances by the bytes actually read, so the next pass
										// resumes after them.
										viewer.transferred = viewer.transferred + countBlockNr;

										isWorking = true;
									}else{
										System.out.println("Error reading len= -1");
									}
								}
								}
								}
							}
						}

					}
				}

				// REM
				// REM Session Emulator Client upload
				// REM End

				// Client->Server
				// 0 -> OK
				// 1 -> Cancel

				// REM Session Emulator client upload Cancel
				// REM

				if (SessionState.pingCount == 0) {
					if (viewer.mainFrame.session.resources.sendingCount==0) {
						if (isWorking == false) {
							if (viewer.sendCancelRequest == 1) {
								if (viewer.mainFrame.session.resources.busy==0){
										if (viewer.mainFrame.session.resources.signalCycle.phaseOne==1){
								// Cleared before the progress check, so when progress is null the
								// request is dropped and nothing is sent.
								viewer.sendCancelRequest = 0;

								if (viewer.mainFrame.progress != null) {

									// A pending cancel sends "1" and clears cancelFlag; otherwise
									// "0" confirms OK.
									if (viewer.cancelFlag == 1) { // CANCEL
										viewer.cancelFlag = 0;

										System.out
												.println("Client to Server -> 1 -> Cancel!");
										viewer.sendRequest(0, 0, 0, 0, null, 0, 0, "1",
												0, 0, 0, 0, 0, 0, 0, 0, "", "", "");
									} else {
										System.out
												.println("Client to Server -> 0! -> OK");
										viewer.sendRequest(0, 0, 0, 0, null, 0, 0, "0",
												0, 0, 0, 0, 0, 0, 0, 0, "", "", "");
									}

									isWorking = true;
									// Resetting waitCycle puts off the 300-cycle block after an
									// answer has been sent.
									waitCycle = 0;
								}
									}
								}
							}
						}
					}
				}

				// REM
				// REM Session Emulator client upload Cancel
				// REM End

				if (viewer.pollEnabled == 1 && pollCycle > 40) {
					pollCycle = 0;
				}

				// REM Scheduled NOP
				// REM 1006

				if (SessionState.pingCount == 0) {
					if (viewer.mainFrame.session.resources.sendingCount==0) {
						if (isWorking == false) {
							// Reached only when no earlier step sent in this pass. nopFlag is
							// cleared afterwards whichever branch runs.
							if (viewer.nopFlag == 1) {
								if (viewer.mainFrame.session.resources.busy==0){
									if (viewer.mainFrame.session.resources.signalCycle.phaseOne==1){
										System.out.println("..FV_Ref2.NOP_Flag==1");
										if (viewer.mainFrame.session.resources.busy == 1) {
											System.out.println("Info13-Connection is used. Checking later");
										} else {
											System.out.println("#2 Client to Server -> NOP -> Chancel!");
											viewer.sendRequest(0, 0, 0, 0, null, 0, 1, "", 0, 0, 0,
													0, 0, 0, 0, 1006, "", "", "");
										}
										viewer.nopFlag = 0;
										isWorking = true;
									}
								}
							}
						}
					}
				}

				// REM
				// REM Every 300 cycles
				// REM

				if (waitCycle > 300) {
					waitCycle = 0;

					if (viewer.mainFrame.session.resources.busy != 0) {

						if (viewer.mainFrame.session.resources.heartbeat == lastMark) {
						}
					}

					if (viewer.pollEnabled == 1) {

						if (viewer.mainFrame.session.resources.busy != 1) {

							if (viewer.waitState == 0) {
							}
							// waitState is reset only while polling is enabled and busy is not 1.
							viewer.waitState = 0;
						}
					}

					// Stored so the next 300-cycle check can compare heartbeat against it.
					lastMark = viewer.mainFrame.session.resources.heartbeat;
				}

				// Paces the loop. An interruption is only logged and the loop goes on. Any
				// unchecked exception leaves run() and ends the thread.
				sleep(20);

			} catch (InterruptedException e) {
				System.out.println("#1 Error at -> " + e.getMessage());
			}

		}// Loop While True end

	}
}
