package unnamed;

// 計量儀，管理數值的增減計算
public final class Gauge
{
	public short unitCost,			// 進貨單價
					 stock,			// 庫存
					 expiryRate,			// 抽取百分比
					 ordered,
					 unitPrice;			// 售價

	public Gauge(int stock, int unitCost, int expiryRate, int unitPrice)
	{
		this.expiryRate = (short)expiryRate;
		this.unitCost = (short)unitCost;
		this.stock = (short)stock;
		this.unitPrice = (short)unitPrice;
	}

	public final int costOf(int amount)
	{
		return amount * unitCost;	// 乘上倍率
	}

	public final void addStock(int amount)
	{
		stock += amount;	// 增值
		// Capped at 1000 only. There is no lower bound.
		if (stock > 1000)
			stock = 1000;
	}

	public final int drainPortion()
	{
		// Integer division truncates. Example: stock 250 at expiryRate 10 drains 25 and leaves 225.
		final int portion = (stock * expiryRate / 100);
		stock -= portion;
		return portion;
	}
}
