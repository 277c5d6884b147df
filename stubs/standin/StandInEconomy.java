// Stand-in for a Vault economy plug-in: balances kept in memory.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public class StandInEconomy implements Economy {
	public final Map<OfflinePlayer, Double> balances = new HashMap<>();

	public boolean has(OfflinePlayer player, double amount) {
		return balances.getOrDefault(player, 0D) >= amount;
	}

	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		if (has(player, amount))
			balances.merge(player, -amount, Double::sum);
		return new EconomyResponse(amount, balances.getOrDefault(player, 0D));
	}
}
