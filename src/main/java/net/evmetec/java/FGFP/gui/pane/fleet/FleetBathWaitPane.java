/*
 * Lists the ships that need repair but are not in any dock, shortest bathTime first, and puts
 * their count in the titled pane header. reload hides every cell, gathers the ship ids of occupied
 * docks and filters all ships on bath time and those ids. It then sorts them, fills the cells in
 * order, adding cells when it runs out, and sets the title.
 */
package net.evmetec.java.FGFP.gui.pane.fleet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javafx.fxml.FXML;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.VBox;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.log.CPLogger;

import net.evmetec.java.FGFP.entity.now.NowBathDockEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class FleetBathWaitPane extends CPFxParent
{
	private List<FleetBathCellPane> FleetBathCellPanes = new ArrayList<FleetBathCellPane>();
	
	@FXML private TitledPane bathTitledPane;
	@FXML private VBox bathCellVBox;
	
	/**
	 * %d is filled with the number of waiting ships, even when not all of them have been drawn
	 * yet.
	 */
	private String titleformat = "入浴待機艦娘(%d)";

	@Override
	public void initializeScreen()
	{
		// Ten cells are made up front; reload adds more on demand and never removes them.
		for(int index = 0; index < 10; index++)
		{
			FleetBathCellPane cellPane = (FleetBathCellPane)CPFxParent.loadPane(FleetBathCellPane.class, "FleetBathCellPane.fxml", this.bathCellVBox);
			
			this.FleetBathCellPanes.add(cellPane);
		}
	}

	@Override
	public void initializeEvent() {}

	@Override
	public void reloadScreen() {}

	@Override
	public void loadObject(Object options) {}

	@Override
	public void change()
	{
		this.reload();
	}
	
	@Override
	public void reload()
	{
		int childCount = this.bathCellVBox.getChildren().size();
		
		for(int index = 0; index < childCount; index++)
		{
			FleetBathCellPane cellPane = this.FleetBathCellPanes.get(index);
			
			cellPane.childPane.setManaged(false);
			cellPane.childPane.setVisible(false);
		}

		List<Integer> bathingShipIds = new ArrayList<Integer>(4);
		
		Collection<CPObjectDatabaseRecord> bathDockEntities = KancolleDatabase.callTable(NowBathDockEntity.class).callRecords().values();

		for(CPObjectDatabaseRecord bathDockEntityRecord : bathDockEntities)
		{
			NowBathDockEntity bathDockEntity = (NowBathDockEntity)bathDockEntityRecord;
			
			// A dock whose shipId is above 0 is occupied, and its ship is kept out of the waiting
			// list.
			if(bathDockEntity.shipId > 0)
			{
				bathingShipIds.add(bathDockEntity.shipId);
			}
		}
		
		Map<String, CPObjectDatabaseRecord> map = KancolleDatabase.callTable(NowShipEntity.class).callRecords();

		List<NowShipEntity> bathWaitShipEntities = new ArrayList<NowShipEntity>();
		
		// If the scan throws, the error is logged and the ships collected so far are still sorted
		// and shown.
		try
		{
			for(CPObjectDatabaseRecord record : map.values())
			{
				NowShipEntity loopShipEntity = (NowShipEntity)record;
				
				if(loopShipEntity.bathTime > 0 && !bathingShipIds.contains(loopShipEntity.id))
				{
					bathWaitShipEntities.add(loopShipEntity);
				}
			}
		}
		catch(Exception e)
		{
			CPLogger.debug(e);
		}
		
		// Ascending bathTime, so 300000 comes before 600000; Collections.sort is stable, so ties
		// keep the map's order.
		Collections.sort(bathWaitShipEntities, new Comparator<NowShipEntity>()
		{
			@Override
			public int compare(NowShipEntity shipEntity1, NowShipEntity shipEntity2)
			{
				int bathTimeShipOne = shipEntity1.bathTime;
				int bathTimeShipTwo = shipEntity2.bathTime;
				
				if(bathTimeShipOne > bathTimeShipTwo)
				{
					return 1;
				}
				else if(bathTimeShipOne < bathTimeShipTwo)
				{
					return -1;
				}
				return 0;
			}
		});

		int bathPosition = 0;
		
		for(NowShipEntity bathWaitShipEntity : bathWaitShipEntities)
		{
			// New cells are appended to the VBox as well as the list, so the child count used at
			// the next reload still matches the list size.
			if(this.FleetBathCellPanes.size() <= bathPosition)
			{
				FleetBathCellPane cellPane = (FleetBathCellPane)CPFxParent.loadPane(FleetBathCellPane.class, "FleetBathCellPane.fxml", this.bathCellVBox);
				
				this.FleetBathCellPanes.add(cellPane);
			}
			
			FleetBathCellPane cellPane = this.FleetBathCellPanes.get(bathPosition);
			
			cellPane.loadObject(bathWaitShipEntity);
			cellPane.childPane.setManaged(true);
			cellPane.childPane.setVisible(true);
			
			bathPosition++;
		}
		
		this.bathTitledPane.setText(String.format(this.titleformat, bathWaitShipEntities.size()));
	}

	@Override
	public void save() {}

	@Override
	public void cancel() {}
}
