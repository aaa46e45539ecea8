import java.text.SimpleDateFormat;
import java.util.Date;

public class SocketReader extends Thread {
	public long bytesInReceiveBuffer;
	public SessionState clientContext;
	byte decomprvector[];

	int puffer_abwmax;
	public int zipError=0;
	public int terminate=0;

	public SocketReader(SessionState clientContext){
		this.clientContext=clientContext;//Just a Pointer to the Parent
		this.puffer_abwmax=65536;
		resizeDecompBuffer(this.puffer_abwmax);
	}

	public final void dispose(){
		terminate=1;
		this.clientContext.resources.closeSocket();
	}

	@Override
	public final void run(){
		int bufferSize=16384;
		byte header[]=new byte[8];
		byte lengthDigits[]=new byte[7];
		byte tempbuffer[]=null;
		byte threadSockread[]=new byte[bufferSize];
		byte threadSockreadtemp[]=new byte[bufferSize];
		int msgWaitTime=0;
		int restartPending=0;
		this.bytesInReceiveBuffer=0;

		if (clientContext==null) return;

		while (terminate==0) { //This loops at the Reconnect
			int sleepTime=0;
			int sleepStep=5;
			int byte_empfangen_last=-1;
			int innerLoop=1;
			long daten_empfangen_ist=0;
			long daten_empfangen_soll=0;
			int twoByte=0;
			int eighar=0;
			int unencrypted=0;
			int Message_Length_int=0;
			long Daten_Empfangen=0;
			int compressed=0;
			int byte_empfangen_gesamt=0;
			int zahlerwert=0;
			int millis=0;
			int booke=0;
			int restBytes=0;
			int byte_intern_schreibzeiger=0;

			while (innerLoop==1) {
				if (restartPending==1){
					restartPending=0;
					this.clientContext.resources.restartSocket();
				}
				if (this.clientContext!=null && SessionState.reconnectState!=0) return;

				if (terminate==0){
					if (restBytes!=0){
						//Bytes of the next message are still in the buffer, move them to the front
						System.out.print("Get the rest "+restBytes+" Bytes");
						byte_empfangen_last=restBytes;
						System.arraycopy(threadSockread, byte_intern_schreibzeiger, threadSockreadtemp, 0, restBytes);
						System.arraycopy(threadSockreadtemp, 0, threadSockread, 0, bufferSize);
						restBytes=0;
					}else if (this.clientContext!=null){
						if (this.clientContext.resources!=null){
							if (terminate==0){
								byte_empfangen_last=this.clientContext.resources.readFromSocket(this.clientContext.resources.connectionId,threadSockread);
							}else{
								byte_empfangen_last=-1;
							}
						}else{
							System.out.println("Sorry, C_Socket_Vars Socket is null!");
							byte_empfangen_last=-1;
						}
					}else{
						System.out.println("Sorry, C_Socket_VarsPOinter is null!");
						byte_empfangen_last=-1;
					}
				}

				if (byte_empfangen_last==-2) {//Endekommando
					System.out.print("End of Socketsession");
					innerLoop=0;
				}

				if (terminate==0 && byte_empfangen_last>-1){
					this.clientContext.resources.heartbeat=this.clientContext.resources.heartbeat+1L;
					byte_intern_schreibzeiger=byte_empfangen_last;
					if (daten_empfangen_soll>0 && daten_empfangen_ist+byte_intern_schreibzeiger>daten_empfangen_soll){
						byte_intern_schreibzeiger=(int)(daten_empfangen_soll-daten_empfangen_ist);
						restBytes=byte_empfangen_last-byte_intern_schreibzeiger;
					}
					int byte_intern_lesezeiger=0;
					int messageComplete=0;
					//Message layout: 8 digit header number, 7 digit length, 1 type byte, then the payload
					do {
						if (terminate==1){
							byte_intern_schreibzeiger=-1;
						}
						if (terminate==0){
							if (daten_empfangen_ist<8){
								header[(int)daten_empfangen_ist]=threadSockread[byte_intern_lesezeiger];
							}
							if (daten_empfangen_ist==8){
								Daten_Empfangen=0;
								int zahllaenge=1;
								for (int izio=7;izio>=0;izio--){
									Daten_Empfangen=Daten_Empfangen+((header[izio]-48)*zahllaenge);
									zahllaenge=zahllaenge*10;
								}
							}
							if ((daten_empfangen_ist>=8) && (daten_empfangen_ist<=14)){
								lengthDigits[(int)daten_empfangen_ist-8]=threadSockread[byte_intern_lesezeiger];
							}
						}
						if (terminate==0 && daten_empfangen_ist==14){
							Message_Length_int=0;
							int zahllaenge=1;
							for (int izio=6;izio>=0;izio--){
								Message_Length_int=Message_Length_int+((lengthDigits[izio]-48)*zahllaenge);
								zahllaenge=zahllaenge*10;
							}
							this.bytesInReceiveBuffer=Message_Length_int+8;
							daten_empfangen_soll=Message_Length_int+16;
							if (Message_Length_int<=0){
								System.out.println("Error at calculation of length ->"+Message_Length_int);
								String enth="";
								for (int ieke=0;ieke<7;ieke++){
									enth=enth+"<"+lengthDigits[ieke]+">"+(char)lengthDigits[ieke];
								}
								System.out.println("Hex$:"+enth);
								this.clientContext.showMessage(1,"S1 Exit at calculation of length ->"+Message_Length_int);
								return;
							}
							tempbuffer=new byte[Message_Length_int];
						}
						if (terminate==0 && daten_empfangen_ist==15){
							/* Datenformate
							S = Kompresson inaktiv
							s = Dieselbe geschützte Version mit Protect Programm
							Z = Kompresson aktiv
							z = Dieselbe geschützte Version mit Protect Programm
							 */
							compressed=0;
							if ((threadSockread[byte_intern_lesezeiger]!='S')
									&& (threadSockread[byte_intern_lesezeiger]!='Z')
									&& (threadSockread[byte_intern_lesezeiger]!='s')
									&& (threadSockread[byte_intern_lesezeiger]!='z')){
								unencrypted=1;
							}else{
								unencrypted=0;
								if ((threadSockread[byte_intern_lesezeiger]=='Z')
										|| (threadSockread[byte_intern_lesezeiger]=='z')){
									compressed=1;
								}
							}
							if ((threadSockread[byte_intern_lesezeiger]!='s')
									&& (threadSockread[byte_intern_lesezeiger]!='z')
									&& (threadSockread[byte_intern_lesezeiger]!='c')){
								twoByte=0;
							}else{
								twoByte=1;
							}
						}
						if (terminate==0 && daten_empfangen_ist>=16){
							if (tempbuffer.length<=(int)daten_empfangen_ist-8-8){
								System.out.println("readall.length<=(int)Daten_Empfangen_Ist-8-8 ->"+tempbuffer.length
										+"<=(int)"+(daten_empfangen_ist-8L-8L));
							}
							if (threadSockread.length<=byte_intern_lesezeiger){
								System.out.println("arbeitsbuffer.length<=abba ->"+threadSockread.length+"<="+byte_intern_lesezeiger);
							}
							tempbuffer[(int)daten_empfangen_ist-8-8]=threadSockread[byte_intern_lesezeiger];

							if ((daten_empfangen_ist-8L-8L)==(Message_Length_int-1)){
								int longlesbarbyte=tempbuffer.length+1;
								int longgesamtbyte=tempbuffer.length+1;
								if (unencrypted==0){
									try{
										if (terminate==0){
											this.clientContext.resources.cipher.decrypt(tempbuffer,0,tempbuffer,0,tempbuffer.length);
										}
									}catch (Exception e){
										System.out.println("1002 Err.:"+e.getMessage());
										this.clientContext.showMessage(1,"S2 Err.:"+e.getMessage());
										return;
									}
									if (compressed==1){
										int inflateDone=0;
										int bytes_dekomprimiert;
										do {
											if (terminate==0){
												this.clientContext.resources.inflater.reset();
												this.clientContext.resources.inflater.setInput(tempbuffer,0,tempbuffer.length);
											}
											bytes_dekomprimiert=0;
											try{
												if (terminate==0){
													bytes_dekomprimiert=this.clientContext.resources.inflater.inflate(this.decomprvector);
												}
												if (terminate==0){
													//Output buffer was filled completely, double it and inflate again
													if (puffer_abwmax<=bytes_dekomprimiert){
														System.out.println("");
														System.out.println("OK: decompresser resized to "+puffer_abwmax*2+" ("+bytes_dekomprimiert+")");
														puffer_abwmax=puffer_abwmax*2;
														resizeDecompBuffer(puffer_abwmax);
													}else{
														inflateDone=1;
													}
												}
											}catch (Exception e){
												System.err.println("Zip Error->"+e.getMessage()+"/"+e.getStackTrace());
												inflateDone=1;
												zipError=1;
												this.clientContext.showMessage(1,"S4 Zip Err.:"+e.getMessage());
												return;
											}
											if (SessionState.reconnectState!=0) return;
										}while (inflateDone==0 && terminate==0);
										longgesamtbyte=bytes_dekomprimiert+1;
										if (terminate==0){
											byte decompressed[]=new byte[bytes_dekomprimiert];
											System.arraycopy(this.decomprvector,0,decompressed,0,bytes_dekomprimiert);
											tempbuffer=decompressed;
										}
									}
								}
								if (terminate==0){
									if (tempbuffer.length>4){
										if (tempbuffer[0]==((byte)57)&&tempbuffer[1]==((byte)57)&&tempbuffer[2]==((byte)57)&&tempbuffer[3]==((byte)57)&&(tempbuffer[4]==(byte)1)){
											System.out.println("Delete these asynchron Ping messages");
										}
									}else{
										System.out.println("Bad problem with reading (look at the errorcode the ZIP says!)");
									}
									this.clientContext.resources.percentDone=100.0F-100.0F/longgesamtbyte*longlesbarbyte;
									System.out.println("");
									String zeit=new SimpleDateFormat("HH:mm:ss:SSSS").format(new Date());
									System.out.print("A["+zeit+"-ZIP-"+(int)this.clientContext.resources.percentDone+"%]");
								}
								messageComplete=1;
							}
						}
						daten_empfangen_ist+=1L;
					}while (++byte_intern_lesezeiger<byte_intern_schreibzeiger && messageComplete==0);

					if (messageComplete==1 && byte_intern_lesezeiger<byte_intern_schreibzeiger){
						restBytes=byte_intern_schreibzeiger-byte_intern_lesezeiger;
						System.out.println("#2 Getting rest of abba -> "+restBytes+" Bytes!");
						System.out.println("#2 Got two Messages at once! Free "+restBytes+" Bytes");
						byte_intern_schreibzeiger=byte_empfangen_last-restBytes;
						System.out.println("#3 Set Pointer at postion "+byte_intern_schreibzeiger+" !");
					}
				}

				if (daten_empfangen_soll>0 && terminate==0 && daten_empfangen_ist>=daten_empfangen_soll && terminate==0){
					if (SessionState.reconnectState!=0) return;
					if (terminate==0){
						this.clientContext.resources.recordSendTime(this.bytesInReceiveBuffer);
						this.clientContext.resources.responseTime=System.currentTimeMillis()-this.clientContext.resources.requestStart;
						this.clientContext.resources.recordAck(Daten_Empfangen);
					}
					if (tempbuffer.length%2!=0){
						System.out.println("mod 2 != 0 -> +1");
						twoByte=0;
					}
					char EntkomprimiertDaten_Empfangen[];
					if (twoByte==0){
						int length=tempbuffer.length;
						EntkomprimiertDaten_Empfangen=new char[length];
						for (int li=0;li<length;li++){
							int value=tempbuffer[li];
							if (value<0){
								value=256+value;
							}
							EntkomprimiertDaten_Empfangen[li]=(char)value;
							if (terminate==1){
								length=-99;
							}
						}
					}else{
						if (tempbuffer.length==0){
							System.out.println("992 Err. at Reading");
							this.clientContext.showMessage(1,"S3 Err. at Reading len=0");
							return;
						}
						//Two bytes per char, low byte first
						int length=tempbuffer.length;
						EntkomprimiertDaten_Empfangen=new char[length/2];
						if (terminate==0){
							for (int li=0;li<length;li+=2){
								int low=tempbuffer[li];
								if (low<0){
									low=256+low;
								}
								int high=tempbuffer[li+1];
								if (high<0){
									high=256+high;
								}
								EntkomprimiertDaten_Empfangen[li/2]=(char)(high*256+low);
								if (terminate==1){
									length=-99;
								}
							}
						}
					}

					int isAsync=0;
					System.out.print("<"+(int)EntkomprimiertDaten_Empfangen[0]+"%"+(int)EntkomprimiertDaten_Empfangen[1]+"%"
							+(int)EntkomprimiertDaten_Empfangen[2]+"%"+(int)EntkomprimiertDaten_Empfangen[3]+">");
					if (EntkomprimiertDaten_Empfangen[0]=='1' && EntkomprimiertDaten_Empfangen[1]=='0' && EntkomprimiertDaten_Empfangen[2]=='0'
							&& EntkomprimiertDaten_Empfangen[3]=='0' && EntkomprimiertDaten_Empfangen[4]=='\u0001'){
						this.clientContext.errorReceived=1;
					}
					if (terminate==0){
						if (EntkomprimiertDaten_Empfangen[0]=='9' && EntkomprimiertDaten_Empfangen[1]=='9' && EntkomprimiertDaten_Empfangen[2]=='9'
								&& EntkomprimiertDaten_Empfangen[3]=='6' && EntkomprimiertDaten_Empfangen[4]=='\u0001'){
							System.out.print("{@9996#2=>1}");
							this.clientContext.resources.flag9996=1;
							isAsync=1;
						}
						if (EntkomprimiertDaten_Empfangen[0]=='9' && EntkomprimiertDaten_Empfangen[1]=='9' && EntkomprimiertDaten_Empfangen[2]=='9'
								&& EntkomprimiertDaten_Empfangen[3]=='9' && EntkomprimiertDaten_Empfangen[4]=='\u0001'){
							isAsync=1;
						}
					}

					String firstField="0";
					int pos=0;
					int zaehler=0;
					int firstId=0;
					int messageId=-1;
					int hasMessageId=0;
					if (terminate==0){
						char c;
						do {
							c=EntkomprimiertDaten_Empfangen[pos];
							if (c>'\n'){
								firstField=firstField+c;
							}
							pos++;
						}while (c>'\n');
					}

					int backIndex=EntkomprimiertDaten_Empfangen.length-1;
					int foundPos=-1;
					int scanned=0;
					if (terminate==0){
						if (SessionState.numbering==1){
							//Search the last 100 chars backwards for the 9999 trailer holding the message number
							String tail="";
							do {
								tail=EntkomprimiertDaten_Empfangen[backIndex]+tail;
								if (EntkomprimiertDaten_Empfangen[backIndex]=='\u0001' && EntkomprimiertDaten_Empfangen[backIndex-1]=='9'
										&& EntkomprimiertDaten_Empfangen[backIndex-2]=='9' && EntkomprimiertDaten_Empfangen[backIndex-3]=='9'
										&& EntkomprimiertDaten_Empfangen[backIndex-4]=='9'){
									if (backIndex==4){
										foundPos=backIndex;
									}else if (EntkomprimiertDaten_Empfangen[backIndex-5]=='\u0003'){
										foundPos=backIndex;
									}
								}
								backIndex--;
								scanned++;
							}while (backIndex>=4 && foundPos==-1 && scanned<100);
							if (foundPos!=-1){
								byte[] bytes=tail.getBytes();
								String dumpText="";
								for (int index=0;index<bytes.length;index++){
									if (bytes[index]<32){
										dumpText=dumpText+"<"+bytes[index]+">";
									}else{
										dumpText=dumpText+(char)bytes[index];
									}
								}
								System.out.println("Found 9999 before="+dumpText);
							}else{
								String dumpText="";
								for (int index=0;index<EntkomprimiertDaten_Empfangen.length;index++){
									if (EntkomprimiertDaten_Empfangen[index]<' '){
										dumpText=dumpText+"<"+(int)EntkomprimiertDaten_Empfangen[index]+">";
									}else{
										dumpText=dumpText+EntkomprimiertDaten_Empfangen[index];
									}
								}
								System.out.println("No 9999 found in ~"+dumpText+"~");
							}
							if (foundPos!=-1){
								try{
									messageId=Integer.parseInt(tail.split("\u0002")[0].split("\u0001")[6]);
									hasMessageId=1;
									System.out.print("Want #"+messageId+" ");
								}catch (Exception e){
									System.out.println("Err. at Message_ID "+e.getMessage());
								}
							}
						}
					}

					if (this.clientContext.numberingChecked==0){
						if (!firstField.equals("02001") && !firstField.equals("02004") && !firstField.equals("02007")){
							if (hasMessageId!=1){
								System.out.println("[ Msg Numbering disabled! ]");
								SessionState.numbering=0;
							}else{
								System.out.println("[ Msg Numbering enabled! ]");
								SessionState.numbering=1;
							}
							this.clientContext.numberingChecked=1;
						}else{
							System.out.println("First modal!");
							int fieldCount=0;
							int groupCount=0;
							String field7="";
							for (int index=0;index<EntkomprimiertDaten_Empfangen.length;index++){
								char c=EntkomprimiertDaten_Empfangen[index];
								if (c!='\u0001' && c!='\u0002'){
									if (fieldCount==7 && groupCount==0){
										field7=field7+EntkomprimiertDaten_Empfangen[index];
									}
								}else{
									if (c=='\u0001'){
										fieldCount++;
									}
									if (c=='\u0002'){
										groupCount++;
									}
								}
							}
							if (field7.length()<10){
								System.out.println("-------------------------------------------");
								System.out.println(" Message2 Numbering disabled!");
								System.out.println("-------------------------------------------");
								SessionState.numbering=0;
							}else{
								System.out.println("+++++++++++++++++++++++++++++++++++++++++++");
								System.out.println(" Message2 Numbering enabled!");
								System.out.println("++++++++++++++++++++++++++++++++++++++++++++");
								SessionState.numbering=1;
							}
							this.clientContext.numberingChecked=1;
						}
					}

					if (SessionState.numbering!=1){
						if (SessionState.numbering==1){
							isAsync=1;
							messageId=-1;
						}
					}
					if (terminate==0){
						try{
							firstId=Integer.parseInt(firstField);
						}catch (Exception e){
							System.out.println("Error at FirstID = Integer.parseInt("+firstField+");");
							System.out.print("E997: "+e.getMessage()+"/"+e.getStackTrace());
							firstId=0;
						}
					}
					if (SessionState.numbering==1){
						if (hasMessageId==0){
							isAsync=1;
						}else{
							isAsync=0;
						}
					}

					if (isAsync==0){
						if (terminate==0){
							CharSegment message=new CharSegment();
							message.chars=EntkomprimiertDaten_Empfangen.clone();
							message.offset=isAsync;
							message.length=firstId;
							message.start=messageId;
							message.end=1;
							int index=this.clientContext.resources.replyQueue.push(message);
							this.clientContext.resources.replyQueue.waiting++;
							if (SessionState.numbering==1){
								System.out.print("Got #"+messageId+"@"+index+" ");
							}
						}
					}else{
						if (SessionState.numbering==1){
							System.out.println("ASYN4["+firstField+"]");
							if (firstField.equals("02024")){
								System.out.println("Async #2024 Message Start");
								this.clientContext.resources.handleAsyncMessage(EntkomprimiertDaten_Empfangen,0);
								System.out.println("Async #2024 Message Done");
								this.clientContext.lastSeen=System.currentTimeMillis();
							}else{
								System.out.println("First = "+firstField);
								System.out.println("AbbrFen = "+this.clientContext.getMainFrame().progress);
								System.out.println("Art_15_Anfr = "+this.clientContext.busyWaiting);
								System.out.println("do_asynchron_job = "+this.clientContext.resources.replyQueue.asyncPending);
								if (firstField.equals("02007")){
									System.out.println("Async #2007 Message Start");
									this.clientContext.resources.handleAsyncMessage(EntkomprimiertDaten_Empfangen,0);
									System.out.println("Async #2007 Message Done");
									this.clientContext.lastSeen=System.currentTimeMillis();
								}else if (this.clientContext.busyWaiting==1 && this.clientContext.resources.replyQueue.asyncPending!=1){
									System.out.println("Async #15 Message Set");
									this.clientContext.resources.replyQueue.asyncPending=1;
									this.clientContext.resources.replyQueue.asyncChars=EntkomprimiertDaten_Empfangen;
								}else{
									System.out.println("Async #0 Message Start");
									this.clientContext.resources.handleAsyncMessage(EntkomprimiertDaten_Empfangen,0);
									System.out.println("Async #0 Message Done");
									this.clientContext.lastSeen=System.currentTimeMillis();
								}
							}
						}
					}

					if (restBytes==0){
						restBytes=(int)(daten_empfangen_ist-daten_empfangen_soll);
						if (restBytes!=0){
							System.out.println("#6 Got two Messages at once! Fetch "+restBytes+" Bytes");
							byte_intern_schreibzeiger=byte_empfangen_last-restBytes;
							System.out.println("#6 Set Pointer at postion "+byte_intern_schreibzeiger+" !");
						}
					}else{
						System.out.println("#6 Already set to fetch "+restBytes+" Bytes");
					}
					daten_empfangen_ist=0;
					daten_empfangen_soll=0;
				}

				if (daten_empfangen_ist!=0 || byte_empfangen_last<0){
					//Wait a little while a message is only partly received or the stream gives nothing
					if (byte_empfangen_last>-1){
						sleepTime=sleepStep;
					}else if (sleepTime<25){
						sleepTime++;
					}
					if (sleepTime!=0){
						try{
							sleep(sleepTime);
						}catch (InterruptedException e){
							System.out.println("-----------------------------------");
							System.out.println("Error_02="+e.getMessage());
							System.out.println("-----------------------------------");
						}
					}
				}

				if (terminate==1){
					this.clientContext.resources.restartReader();
					restartPending=1;
					innerLoop=0;
					terminate=0;
					System.out.println("Restart the Reading Loop");
				}
			}
		}
	}

	private void resizeDecompBuffer(int size){
		decomprvector=new byte[size];
	}

	private void dump(String title,int length,char[] data){
		System.out.println("");
		System.out.println("------------------"+title+"--------------------------");
		for (int index=0;index<length;index++){
			char c=data[index];
			if (c<'\n'){
				if (c=='\0'){
					System.out.print("_");
				}else{
					System.out.print("<"+(int)c+">");
				}
			}else{
				System.out.print(""+c+"");
			}
			if (c=='\u0004' || c=='\u0002'){
				System.out.println("");
			}
		}
		System.out.println("------------------/"+title+"--------------------------");
	}

	private void dump(String title,int length,byte[] data){
		System.out.println("");
		System.out.println("------------------"+title+"--------------------------");
		int counter=0;
		if (length!=-1){
			for (int index=0;index<length;index++){
				byte value=data[index];
				if (value<10){
					if (value==0){
						System.out.println("["+index+"]=~");
					}else{
						System.out.println("["+index+"]={"+value+"}");
					}
				}else{
					System.out.println("["+index+"]="+(char)value+"");
				}
				if (value==4 || value==2){
					System.out.println("CRLF");
				}
			}
		}
		System.out.println("------------------/"+title+"--------------------------");
	}
}
