package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;

import org.junit.Test;

// Runs against the stand-ins in stubs/, which the pom puts first on PATH.
public class PortToProcessTest {
	static String run(String... args) {
		PrintStream old=System.out;
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			PortToProcess.main(args);
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	public void lookupPrintsOwnerOfPort() throws Exception {
		String pid=ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
		try (ServerSocket s=new ServerSocket(0)) {
			String port=""+s.getLocalPort();
			assertEquals("java&"+pid, run(port));
			assertEquals("java&"+pid, run(port,"1"));
			// only the whole port matches, not one that ends in the same digits
			assertFalse(run(port.substring(1)).endsWith("&"+pid));
		}
	}

	@Test
	public void noListenerOrNoArgumentFindsNothing() throws Exception {
		int port;
		try (ServerSocket s=new ServerSocket(0)) {
			port=s.getLocalPort();
		}
		assertEquals("&", run(""+port));
		assertEquals("", run());
	}

	@Test(timeout=20000)
	public void killEndsProcessAndItsChildren() throws Exception {
		Process p=new ProcessBuilder("sh","-c","sleep 60 & echo $$; wait").start();
		BufferedReader out=new BufferedReader(new InputStreamReader(p.getInputStream()));
		String pid=out.readLine();
		assertEquals("0", run(pid,"0"));
		// the pipe ends only when both sh and its sleep have ended
		assertNull(out.readLine());
		p.waitFor();
		assertEquals("1", run(pid,"0"));
	}
}
