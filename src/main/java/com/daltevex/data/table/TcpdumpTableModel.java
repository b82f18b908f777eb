/*
 * Parses packet-capture text lines into packets, groups packets between the same two endpoint
 * strings (in either direction) into connections, and exposes one table row per connection. The
 * constructor reads each line's time, source, destination and flag tokens and builds a TCP, UDP or
 * ICMP packet. It then looks the packet up in a map whose keys compare equal for either direction,
 * so a reply joins the connection its request opened. Each Connection keeps its first and latest
 * packet plus packet and byte counts, and getValueAt reads the sixteen columns from those.
 */
package com.daltevex.data.table;

import com.daltevex.data.type.StringDouble;
import com.daltevex.data.type.StringLong;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TcpdumpTableModel extends AbstractTableModel {

  private static final Pattern ADDRESS_PORT_PATTERN = Pattern.compile("^\\s*(.*?).(\\d+)\\s*$");

  /**
   * Matches a whole TCP token such as "1:101(100)"; the third group, here 100, is taken as the
   * packet's byte count.
   */
  private static final Pattern SEQUENCE_PATTERN = Pattern.compile("(\\d+):(\\d+).(\\d+)\\)");

  /**
   * Matches a timestamp such as "12:34:56.789012" as hour, minute, second and fraction groups.
   */
  private static final Pattern TIME_PATTERN = Pattern.compile("(\\d+):(\\d+):(\\d+).(\\d+)");

  /**
   * One entry per connection in first-seen order; this list alone defines the row indexes.
   */
  private List<Connection> connections = new ArrayList<Connection>();

  public TcpdumpTableModel(BufferedInputStream stream) throws IOException {
    // Keys are packets and values their connections; because packet equality ignores direction, a
    // packet and its reply find the same entry.
    Map map = new HashMap();
    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
    String line;
    try {
      while ((line = bufferedReader.readLine()) != null) {
        Scanner scanner = new Scanner(line);
        // Tokens are consumed in a fixed order: time, source, a skipped separator, destination and
        // flag. A line with fewer tokens makes Scanner throw NoSuchElementException, which leaves
        // the constructor after the finally block closes the reader.
        String time = scanner.next();
        Matcher matcher = TIME_PATTERN.matcher(time);
        StringDouble dateTime = null;
        if (matcher.matches()) {
          double hour = Integer.parseInt(matcher.group(1));
          double min = Integer.parseInt(matcher.group(2));
          double sec = Integer.parseInt(matcher.group(3));
          double mill = Integer.parseInt(matcher.group(4));
          // Seconds since midnight with the fraction read as microseconds: "12:34:56.789012" gives
          // 43200 + 2040 + 56 + 0.789012 = 45296.789012, paired with the original text.
          Double value = hour * 3600 + min * 60 + sec + mill / 1E06;
          dateTime = new StringDouble(value, time);
        } else {
          // An unparsed time leaves dateTime null, so this packet carries no time into the Start
          // or End cells.
          System.err.println("Couldn't parse time " + time);
        }
        String from = scanner.next();
        scanner.next();
        String to = scanner.next();
        // Drops the last character of the destination token, e.g. "10.0.0.9.80:" becomes
        // "10.0.0.9.80".
        to = to.substring(0, to.length()-1);
        String flag = scanner.next();
        AbstractPacket packet;
        // A source without a port ("10.0.0.5" or "10.0.0.5.") is ICMP.
        if (from.endsWith(".") || from.split("\\.").length == 4) {
          // ICMP
          packet = new ICMPPacket(from.endsWith(".") ? from : from + ".", to, dateTime);
        } else if ("udp".equals(flag)) {
          // For UDP, the token after "udp" is read as the byte count.
          int len = scanner.nextInt();
          packet = new UDPPacket(from, to, dateTime, len);
        } else {
          int len = 0;
          // A plain "ack" carries no data and leaves len at 0. Otherwise the sequence token
          // supplies the byte count, and a token that does not match is reported and also counts
          // as 0.
          String lenStr = scanner.next();
          if (!"ack".equals(lenStr)) {
            Matcher sequenceMatcher = SEQUENCE_PATTERN.matcher(lenStr);
            if (sequenceMatcher.matches()) {
              len = Integer.parseInt(sequenceMatcher.group(3));
            } else {
              System.out.println(lenStr + " does not match. flag = " + flag);
            }
          }
          int seq = -1;
          while (scanner.hasNext()) {
            if (scanner.hasNext("win")) {
              scanner.next();
              int win = scanner.nextInt();
            } else {
              String nextStr = scanner.next();
            }
          }
          // Only short flag tokens are kept: "S" or "P." survive, while "ack" or a token starting
          // with a digit becomes null, which getFirstFlag and getLastFlag then return.
          if (flag.length() > 2 || (flag.length() > 0 && Character.isDigit(flag.charAt(0)))) flag = null;
          packet = new TCPPacket(from, to, dateTime, len, flag);
        }
        // A match means a packet of the same type between the same endpoints, in either direction,
        // already opened a connection.
        if (map.containsKey(packet)) {
          Connection connection = (Connection) map.get(packet);
          connection.addPacket(packet);
          // Removing and then re-putting replaces the stored key with the newest packet; it still
          // equals the old key, so later lookups find the same connection.
          map.remove(packet);
          map.put(packet, connection);
        } else {
          Connection connection = new Connection(packet);
          map.put(packet, connection);
          // New connections are appended, so row order follows first appearance in the input.
          connections.add(connection);
        }
      }
    } finally {
      bufferedReader.close();
    }
  }

  /**
   * Names for indexes 0 to 15; any other index yields null.
   */
  public String getColumnName(int column) {
    switch (column) {
      case 0:
        return "From";
      case 1:
        return "To";
      case 2:
        return "Start";
      case 3:
        return "End";
      case 4:
        return "src_addr";
      case 5:
        return "src_port";
      case 6:
        return "dest_addr";
      case 7:
        return "dest_port";
      case 8:
        return "type";
      case 9:
        return "Packets";
      case 10:
        return "Bytes";
      case 11:
        return "Sent bytes";
      case 12:
        return "Rcvd bytes";
      case 13:
        return "Direction";
      case 14:
        return "First Flag";
      case 15:
        return "Last Flag";
    }
    return null;
  }

  /**
   * Time and address columns are typed Number because those values are StringDouble and StringLong
   * objects held as Number.
   */
  public Class<?> getColumnClass(int column) {
    switch (column) {
      case 0:
        return String.class;
      case 1:
        return String.class;
      case 2:
        return Number.class;
      case 3:
        return Number.class;
      case 4:
        return Number.class;
      case 5:
        return Integer.class;
      case 6:
        return Number.class;
      case 7:
        return Integer.class;
      case 8:
        return String.class;
      case 9:
        return Integer.class;
      case 10:
        return Long.class;
      case 11:
        return Long.class;
      case 12:
        return Long.class;
      case 13:
        return String.class;
      case 14:
        return String.class;
      case 15:
        return String.class;
    }
    return null;
  }

  public int getRowCount() {
    return connections.size();
  }

  public int getColumnCount() {
    return 16;
  }

  /**
   * Columns 0 to 8 describe the connection's first packet, except End, which is the latest
   * packet's time; Bytes is sent plus received.
   */
  public Object getValueAt(int row, int column) {
    Connection connection = connections.get(row);
    switch (column) {
      case 0:
        return connection.first.getFrom();
      case 1:
        return connection.first.getTo();
      case 2:
        return connection.first.getTime();
      case 3:
        return connection.last.getTime();
      case 4:
        return connection.first.getSrcAddr();
      case 5:
        return connection.first.getSrcPort();
      case 6:
        return connection.first.getDestAddr();
      case 7:
        return connection.first.getDestPort();
      case 8:
        return connection.first.getType();
      case 9:
        return connection.getPackets();
      case 10:
        return connection.getSentBytes() + connection.getRcvdBytes();
      case 11:
        return connection.getSentBytes();
      case 12:
        return connection.getRcvdBytes();
      case 13:
        return connection.getDirection();
      case 14:
        return connection.getFirstFlag();
      case 15:
        return connection.getLastFlag();
    }
    return null;
  }

  /**
   * Accumulates the packets of one endpoint pair; first is fixed at creation and decides which
   * direction counts as sent.
   */
  private class Connection {

    private Packet first;

    private Packet last;

    int packets = 0;

    long sentBytes = 0;

    long rcvdBytes = 0;

    private Connection(Packet first) {
      // first must be set before addPacket runs, because addPacket compares each packet's source
      // with first's source.
      this.first = first;
      addPacket(first);
    }

    public Packet getLast() {
      return last;
    }

    public int getPackets() {
      return packets;
    }

    public long getSentBytes() {
      return sentBytes;
    }

    public long getRcvdBytes() {
      return rcvdBytes;
    }

    /**
     * Classifies by whether the first packet's source and destination strings start with a fixed
     * prefix: both gives internal, only the source gives outbound, only the destination gives
     * inbound, and neither gives external.
     */
    public String getDirection() {
      if (first.getFrom().startsWith("1.0.256.256")) {
        if (first.getTo().startsWith("1.0.256.256")) {
          return "internal";
        } else {
          return "outbound";
        }
      } else if (first.getTo().startsWith("1.0.256.256")) {
        return "inbound";
      } else {
        return "external";
      }
    }

    public String getFirstFlag() {
      if (first instanceof TCPPacket) {
        return ((TCPPacket) first).flags;
      } else {
        return null;
      }
    }

    public String getLastFlag() {
      if (last instanceof TCPPacket) {
        return ((TCPPacket) last).flags;
      } else {
        return null;
      }
    }

    /**
     * ICMP packets count toward packets but add no bytes, since only UDP and TCP packets carry a
     * byte count.
     */
    public void addPacket(Packet packet) {
      this.last = packet;
      if (packet instanceof UDPPacket) {
        UDPPacket udpPacket = (UDPPacket) packet;
        // A packet from the first packet's source counts as sent, and one from the other end as
        // received; after a 100-byte request and a 40-byte reply, sent is 100 and received 40.
        if (packet.getFrom().equals(first.getFrom())) {
          sentBytes += udpPacket.getBytes();
        } else {
          rcvdBytes += udpPacket.getBytes();
        }
      } else if (packet instanceof TCPPacket) {
        TCPPacket tcpPacket = (TCPPacket) packet;
        if (packet.getFrom().equals(first.getFrom())) {
          sentBytes += tcpPacket.getBytes();
        } else {
          rcvdBytes += tcpPacket.getBytes();
        }
      }
      packets++;
    }
  }

  /**
   * Holds the raw endpoint strings and their parsed address and port; equality and hashing use
   * only the raw strings and the concrete class.
   */
  private abstract class AbstractPacket implements Packet {

    String from;

    String to;

    Number time;

    Number srcAddr;

    int srcPort;

    Number destAddr;

    int destPort;

    private AbstractPacket(String from, String to, Number time) {
      this.from = from;
      this.to = to;
      this.time = time;
      // If an endpoint string does not match, its address stays null and its port stays 0.
      Matcher matcher = ADDRESS_PORT_PATTERN.matcher(from);
      if (matcher.matches()) {
        String addrString = matcher.group(1);
        int port = Integer.parseInt(matcher.group(2));
        srcAddr = new StringLong(parseIp(addrString), addrString);
        srcPort = port;
      }
      matcher = ADDRESS_PORT_PATTERN.matcher(to);
      if (matcher.matches()) {
        String addrString = matcher.group(1);
        int port = Integer.parseInt(matcher.group(2));
        destAddr = new StringLong(parseIp(addrString), addrString);
        destPort = port;
      }
    }

    public String getFrom() {
      return from;
    }

    public String getTo() {
      return to;
    }

    public Number getTime() {
      return time;
    }

    @Override
    public Number getSrcAddr() {
      return srcAddr;
    }

    @Override
    public int getSrcPort() {
      return srcPort;
    }

    @Override
    public Number getDestAddr() {
      return destAddr;
    }

    @Override
    public int getDestPort() {
      return destPort;
    }

    /**
     * Two packets are equal when they have the same class and the same endpoints, either as given
     * or swapped, so A to B equals B to A.
     */
    public boolean equals(Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof AbstractPacket)) return false;
      AbstractPacket packet = (AbstractPacket) obj;
      if (!(getClass() == obj.getClass())) return false;
      if (from.equals(packet.from)) {
        return to.equals(packet.to);
      } else {
        // reverse
        if (to.equals(packet.from)) {
          return from.equals(packet.to);
        } else {
          return false;
        }
      }
    }

    /**
     * Summing the two hashes gives the same value for both directions, as equals requires.
     */
    public int hashCode() {
      return from.hashCode() + to.hashCode();
    }
  }

  private interface Packet {

    String getType();

    String getFrom();

    String getTo();

    Number getTime();

    Number getSrcAddr();
    int getSrcPort();
    Number getDestAddr();
    int getDestPort();
  }

  private class UDPPacket extends AbstractPacket {

    private int bytes;

    private UDPPacket(String from, String to, Number time, int bytes) {
      super(from, to, time);
      this.bytes = bytes;
    }

    public int getBytes() {
      return bytes;
    }

    public String getType() {
      return "udp";
    }
  }

  private class TCPPacket extends AbstractPacket {
    private int bytes;
    private String flags;

    private TCPPacket(String from, String to, Number time, int bytes, String flags) {
      super(from, to, time);
      this.bytes = bytes;
      this.flags = flags;
    }

    public int getBytes() {
      return bytes;
    }

    public String getType() {
      return "tcp";
    }
  }

  private class ICMPPacket extends AbstractPacket {
    private ICMPPacket(String from, String to, Number time) {
      // The source arrives ending in "." and gains "0", and the destination gains ".0", so both
      // parse with port 0: "10.0.0.5." becomes "10.0.0.5.0".
      super(from + "0", to + ".0", time);
    }

    @Override
    public String getType() {
      return "icmp";
    }
  }

  public static long parseIp(String value) {
    long intip = 0;
    for (String part : value.split(Pattern.quote("."))) {
      intip = intip << 8 | Long.parseLong(part);
    }
    return intip;
  }

  /**
   * Loads a capture from a fixed local URL, prints the row count and shows the model in a sortable
   * table window; a read failure is only printed.
   */
  public static void main(String[] args) {
    try {
      TableModel model = new TcpdumpTableModel(new BufferedInputStream(new URL("file:/Users/user/dataset/shootout/baseline.tcpdump").openStream()));
      System.err.println(model.getRowCount());
      JFrame frame = new JFrame();
      JTable table = new JTable(model);
      table.setAutoCreateRowSorter(true);
      frame.getContentPane().add(new JScrollPane(table));
      frame.setSize(800,600);
      frame.setVisible(true);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }
}
