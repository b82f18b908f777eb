/*
 * Builds a Swing table of stock data grouped by sector and industry by querying a remote XML query
 * service. The constructor fetches the list of sectors and their industries. For each industry it
 * then fetches the companies, drops symbols containing a dot, and asks YahooFinanceTableModel for
 * the matching stock rows. Companies and stocks go into two parallel lists that getValueAt reads
 * by the same row index, with sector and industry shown as columns 1 and 2 between the first stock
 * column and the rest. Each response is parsed with a XOM Builder from createBuilder, and main
 * prints per-industry quotes.
 */
package com.daltevex.data.table;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class YahooIndustryBrowserTableModel extends AbstractTableModel {
	/**
	 * One entry per kept company, in the order industries and companies were fetched; row r shows
	 * companies.get(r) in columns 1 and 2.
	 */
	List<Company> companies = new ArrayList<Company>();
	/**
	 * Stock rows from YahooFinanceTableModel.getStocks, appended for each industry right after
	 * that industry's companies; its size is the row count.
	 */
	List<YahooFinanceTableModel.Stock> stocks = new ArrayList<YahooFinanceTableModel.Stock>();

	/**
	 * All network fetching happens here, so construction blocks until every industry has been
	 * queried or the monitor is canceled. A null monitor runs every industry with no progress
	 * reporting.
	 */
	public YahooIndustryBrowserTableModel(ProgressMonitor progressMonitor) throws IOException, ParsingException {
		List<Industry> industries = getIndustries();
		if (progressMonitor != null) {
			progressMonitor.setMaximum(industries.size());
		}
		for (int i = 0; i < industries.size(); i++) {
			Industry industry = industries.get(i);
			// Once the user cancels, the remaining iterations do nothing, so the model keeps only
			// the industries finished before the cancel.
			if (progressMonitor == null || !progressMonitor.isCanceled()) {
				if (progressMonitor != null) {
					// Progress counts industries started, from 1 up to industries.size(), matching
					// the maximum set above.
					progressMonitor.setProgress(i + 1);
					progressMonitor.setNote(industry.sector + "->" + industry.name);
				}

				// A failure for one industry is printed and that industry is skipped. Both addAll
				// calls come after getStocks returns, so neither list gains entries for a failed
				// industry.
				try {
					List<Company> industryCompanies = getCompanies(industry);
					List<Company> selectedCompanies = new ArrayList<Company>();
					for (Company company : industryCompanies) {
						// Symbols containing a dot are left out of both the symbol request and the
						// companies list.
						if (!company.symbol.contains(".")) {
							selectedCompanies.add(company);
						}
					}
					String[] symbols = new String[selectedCompanies.size()];
					for (int l = 0; l < selectedCompanies.size(); l++) {
						symbols[l] = selectedCompanies.get(l).symbol;
					}
					List<YahooFinanceTableModel.Stock> industryStocks = YahooFinanceTableModel.getStocks(symbols, null);
					companies.addAll(selectedCompanies);
					stocks.addAll(industryStocks);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParsingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int getRowCount() {
		return stocks.size();
	}

	public int getColumnCount() {
		// Two extra columns, sector and industry, on top of the stock columns.
		return YahooFinanceTableModel.getStockColumnCount() + 2;
	}

	@Override
	public Class getColumnClass(int column) {
		// Column 0 is stock column 0, columns 1 and 2 are sector and industry, and any column n
		// from 3 on is stock column n - 2; for example, column 3 shows stock column 1.
		switch (column) {
			case 0:
				return YahooFinanceTableModel.getStockColumnClass(column);
			case 1:
				return String.class;
			case 2:
				return String.class;
			default:
				return YahooFinanceTableModel.getStockColumnClass(column - 2);
		}
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
			case 0:
				return YahooFinanceTableModel.getStockColumnName(column);
			case 1:
				return "Sector";
			case 2:
				return "Industry";
			default:
				return YahooFinanceTableModel.getStockColumnName(column - 2);
		}
	}

	public Object getValueAt(int row, int column) {
		YahooFinanceTableModel.Stock stock = stocks.get(row);
		switch (column) {
			case 0:
				return YahooFinanceTableModel.getValue(column, stock);
			case 1:
				// Sector and industry come from the company at the same index as the stock row.
				return companies.get(row).industry.sector;
			case 2:
				return companies.get(row).industry.name;
			default:
				return YahooFinanceTableModel.getValue(column - 2, stock);
		}
	}

	/**
	 * Prints every quote whose symbol has no dot to standard error, industry by industry. Any
	 * exception stops the whole run after its stack trace is printed.
	 */
	public static void main(String[] args) {
		try {
			for (Industry industry : getIndustries()) {
				for (Quote quote : getQuotes(industry)) {
					if (!quote.symbol.contains(".")) {
						System.err.println(quote);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The query service's base URL: the system property com.daltevex.yahoo.url, by default the
	 * Yahoo service.
	 */
	static String getQueryUrl() {
		return System.getProperty("com.daltevex.yahoo.url", "http://query.yahooapis.com/v1/public/yql");
	}

	// External entities are not resolved when parsing the remote responses
	static Builder createBuilder() throws IOException {
		try {
			XMLReader reader = XMLReaderFactory.createXMLReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return new Builder(reader);
		} catch (SAXException e) {
			// Wrapping the SAX failure keeps callers limited to the IOException and
			// ParsingException they already declare.
			throw new IOException(e);
		}
	}

	/**
	 * Returns one Industry per industry element, flattened across sectors in response order, each
	 * tagged with its sector's name attribute.
	 */
	private static List<Industry> getIndustries() throws IOException, ParsingException {
		List<Industry> industries = new ArrayList<Industry>();
		InputStream in = new URL(getQueryUrl() + "?q=select%20*%20from%20yahoo.finance.sectors&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys").openStream();
		Builder parser = createBuilder();
		Document doc;
		try {
			doc = parser.build(in);
		} finally {
			in.close();
		}

		Element root = doc.getRootElement();
		// get(0) throws IndexOutOfBoundsException if the response has no results element.
		Element results = root.getChildElements("results").get(0);
		Elements sectorElements = results.getChildElements("sector");
		for (int i = 0; i < sectorElements.size(); i++) {
			Element sectorElement = sectorElements.get(i);
			String sectorName = sectorElement.getAttributeValue("name");
			Elements industryElements = sectorElement.getChildElements("industry");
			for (int j = 0; j < industryElements.size(); j++) {
				Element industryElement = industryElements.get(j);
				String industryId = industryElement.getAttributeValue("id");
				String industryName = industryElement.getAttributeValue("name");
				industries.add(new Industry(sectorName, industryId, industryName));
			}
		}

		return industries;
	}

	/**
	 * Returns the companies of one industry, each linked to the passed Industry object rather than
	 * to the name in the response; the industry id is placed inside the query string.
	 */
	private static List<Company> getCompanies(Industry industry) throws IOException, ParsingException {
		List<Company> companies = new ArrayList<Company>();
		String url = getQueryUrl() + "?q=select%20*%20from%20yahoo.finance.industry%20where%20id%3D%22" + industry.id + "%22&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys";
		InputStream in = new URL(url).openStream();
		Builder parser = createBuilder();
		Document doc;
		try {
			doc = parser.build(in);
		} finally {
			in.close();
		}

		Element root = doc.getRootElement();
		// getFirstChildElement returns null when there is no results element, and the next line
		// then throws NullPointerException.
		Element results = root.getFirstChildElement("results");
		Elements industryElements = results.getChildElements("industry");
		for (int i = 0; i < industryElements.size(); i++) {
			Element industryElement = industryElements.get(i);
			String industryName = industryElement.getAttributeValue("name");
			Elements companyElements = industryElement.getChildElements("company");
			for (int j = 0; j < companyElements.size(); j++) {
				Element companyElement = companyElements.get(j);
				String symbol = companyElement.getAttributeValue("symbol");
				String name = companyElement.getAttributeValue("name");
				companies.add(new Company(industry, name, symbol));
			}
		}

		return companies;
	}

	/**
	 * Fetches quotes for one industry in a single request whose query selects that industry's
	 * company symbols as a subquery; only main calls it.
	 */
	private static List<Quote> getQuotes(Industry industry) throws IOException, ParsingException {
		List<Quote> quotes = new ArrayList<Quote>();
		String url = getQueryUrl() + "?q=select%20*%20from%20yahoo.finance.quotes%20where%20symbol%20in%20(select%20company.symbol%20from%20yahoo.finance.industry%20where%20id%3D%22" + industry.id + "%22)&diagnostics=true&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys";
		InputStream in = new URL(url).openStream();
		Builder parser = createBuilder();
		Document doc;
		try {
			doc = parser.build(in);
		} finally {
			in.close();
		}

		Element root = doc.getRootElement();
		Element results = root.getFirstChildElement("results");
		Elements quoteElements = results.getChildElements("quote");
		for (int i = 0; i < quoteElements.size(); i++) {
			Element quoteElement = quoteElements.get(i);
			String symbol = quoteElement.getAttributeValue("symbol");
			// Name and MarketCapitalization are read from child elements, not attributes; market
			// capitalization is kept as raw text.
			String name = quoteElement.getFirstChildElement("Name").getValue();
			String marketCapitalizationAsString = quoteElement.getFirstChildElement("MarketCapitalization").getValue();
			quotes.add(new Quote(industry, name, symbol, marketCapitalizationAsString));
		}

		return quotes;
	}

	/**
	 * A company from an industry listing, holding the Industry it was fetched for.
	 */
	private static class Company {
		Industry industry;
		String name;
		String symbol;

		private Company(Industry industry, String name, String symbol) {
			this.industry = industry;
			this.name = name;
			this.symbol = symbol;
		}
	}

	/**
	 * Sector name, plus the industry id used in queries and the industry's display name.
	 */
	private static class Industry {
		String sector;
		String id;
		String name;

		private Industry(String sector, String id, String name) {
			this.sector = sector;
			this.id = id;
			this.name = name;
		}

		@Override
		public String toString() {
			return "Industry{" +
					"sector='" + sector + '\'' +
					", id='" + id + '\'' +
					", name='" + name + '\'' +
					'}';
		}
	}

	/**
	 * One quote as printed by main.
	 */
	private static class Quote {
		Industry industry;
		String name;
		String symbol;
		String marketCapitalization;

		private Quote(Industry industry, String name, String symbol, String marketCapitalization) {
			this.industry = industry;
			this.name = name;
			this.symbol = symbol;
			this.marketCapitalization = marketCapitalization;
		}

		@Override
		public String toString() {
			return "Quote{" +
					"industry=" + industry +
					", name='" + name + '\'' +
					", symbol='" + symbol + '\'' +
					", marketCapitalization='" + marketCapitalization + '\'' +
					'}';
		}
	}
}
