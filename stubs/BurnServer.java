/*
 * Stand-in for the burn server, so that the client can connect and be identified on this machine.
 * It speaks the client's line protocol but drives no burner: it only answers.
 * Start: java -cp target/classes BurnServer PORT [HINT...]
 * It listens on PORT on this machine and serves each client in its own thread. The client that
 * greets it with "CDWP" holds the burner until it closes its connection; it is sent each HINT as
 * "hint HINT", an "info" line and "OK". A client that greets it meanwhile is refused. Each later
 * line is a command, answered with one result line.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class BurnServer extends Thread
{
	private static String[] hints;
	private static Socket   holder;
	
	private final Socket socket;
	
	BurnServer(Socket socket)
	{
		this.socket = socket;
	}
	
	public static void main(String[] args) throws IOException
	{
		hints = Arrays.copyOfRange(args,1,args.length);
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]),50,InetAddress.getLoopbackAddress());
		while(true) new BurnServer(server.accept()).start();
	}
	
	public void run()
	{
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			PrintWriter out = new PrintWriter(socket.getOutputStream(),true);
			String line = in.readLine();
			
			if(!"CDWP".equals(line))
			{
				out.println("ERROR unknown protocol "+line);
				return;
			}
			synchronized(BurnServer.class)
			{
				if(holder!=null)
				{
					out.println("ERROR the burner is in use by "+holder.getRemoteSocketAddress());
					return;
				}
				holder = socket;
			}
			try
			{
				for(String hint : hints) out.println("hint "+hint);
				out.println("info burn server stand-in on "+InetAddress.getLocalHost().getHostName()+
				            ", hints: "+String.join(", ",hints));
				out.println("OK");
				while((line = in.readLine())!=null) out.println(answer(line,out));
			}
			finally
			{
				synchronized(BurnServer.class)
				{
					holder = null;
				}
			}
		}
		catch(IOException e)
		{
			System.err.println(e);
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch(IOException e){}
		}
	}
	
	static String answer(String line,PrintWriter out)
	{
		String[] words = line.split(" ",2);
		String command = words[0];
		
		if(command.equals("setProtocol")&&!line.equals("setProtocol 4"))
			return "ERROR unsupported protocol "+(words.length>1 ? words[1] : "");
		if(command.equals("user")) out.println("info user "+(words.length>1 ? words[1] : ""));
		if(Arrays.asList("client","setProtocol","system","vm","user").contains(command))
			return "OK "+command;
		return "ERROR unknown command "+command;
	}
}
