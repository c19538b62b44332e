/*
 * Finds which Windows process owns a TCP port, or force-kills a process tree by pid, by running
 * netstat, tasklist or taskkill and parsing their text output. Port mode prints "name&pid", with
 * either part left empty when nothing matches; kill mode prints 0 when taskkill output has the
 * expected line and 1 otherwise.
 */
package com;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PortToProcess {
	public static void main(String[] args) {
		// An empty string marks the mode not chosen, so exactly one of port and delpid is set
		// before the try.
		String port="";
		String delpid="";
		// a second argument of "0" means the first argument is a pid to kill, otherwise it is a port to look up
		if(args.length>1){
			if(args[1].equals("0")){
				delpid=args[0];
			}else{
				port=args[0];
			}
		}else if(args.length>0){
			 port=args[0];
		}else{
			return;
		}
		
		
		try {
	        if(!"".equals(port)){
	        	Process p = Runtime.getRuntime().exec("netstat -anop TCP");
		       
		        InputStreamReader ir = new InputStreamReader(p.getInputStream());
		        BufferedReader input = new BufferedReader (ir);
		       
		        String portinfo = "";
		        String processname="";
		        String pid = "";
		        while ((portinfo = input.readLine()) != null) {
		            if (portinfo != null && portinfo.trim().startsWith("TCP")) {
		            	String[] infos = portinfo.trim().split(" +");
		            	if (infos[1].endsWith(":"+port)) {
		                    	 pid=infos[4];
							 break;
		                  }
		              }

		        }
		        if(!pid.equals("")){
				Process p2 = Runtime.getRuntime().exec("tasklist /fi \"PID eq "+pid+"\"");
		        
				InputStreamReader ir2 = new InputStreamReader(p2.getInputStream(),"GBK");
		        BufferedReader input2 = new BufferedReader (ir2);
		        
		        String processinfo = "";
		        while ((processinfo = input2.readLine()) != null) {
		        	processinfo=processinfo.trim();
		        	String[] infs = processinfo.split(" +");
		            // Rows start with the image name and then the pid, so header lines fail this
		            // check.
		            if(infs.length>1&&pid.equals(infs[1])){
		            	processname=infs[0];
		            	break;
		            }
		        }
		        input.close();
		        input2.close();
		        }else{
		        	input.close();
		        }
		        System.out.print(processname+"&"+pid);
	        }else if(!"".equals(delpid)){
	        	 // /t also ends child processes and /f forces termination.
	        	 Process pro = Runtime.getRuntime().exec(new String[]{"taskkill","/f","/pid",delpid,"/t"});
	        	 
	        	 InputStreamReader isrr = new InputStreamReader(pro.getInputStream(),"GBK");
			     BufferedReader reader = new BufferedReader(isrr);
			     String cmdinfor = "";
			     boolean delres=false;
			     while ((cmdinfor = reader.readLine()) != null) {
			    	 if (cmdinfor!= "") {
			    		 // Success is judged only by a line starting with this prefix.
			    		 if(cmdinfor.startsWith("成功")){
			    			 delres=true;
			    			 break;
			    		 }
					}
			     }
			     if(delres){
			    	 System.out.print("0"); 
			     }else{
			    	 System.out.print("1");
			     }
			     
			     reader.close();
	        }
	       
	        
		 } catch (IOException e) {
	        	e.printStackTrace();
		 }
		
	}

}
