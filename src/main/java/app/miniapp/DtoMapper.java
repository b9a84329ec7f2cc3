/*
 * Converts open-platform network DTOs into the SDK's info objects, and one domain Peer into
 * request PeerParams. toBotInfo maps its command list through toCommandInfo. toCommandInfo maps
 * each command's scope through toScope and each option through toOption, so a whole bot tree is
 * rebuilt in one call. Lists are copied element by element in source order, and a null list stays
 * null instead of becoming empty. Every method dereferences its argument at once, so a null
 * argument throws NullPointerException.
 */
package app.miniapp;

import io.miniapp.core.openplatform.bot.BotInfo;
import io.miniapp.core.openplatform.bot.CommandInfo;
import io.miniapp.core.openplatform.bot.Option;
import io.miniapp.core.openplatform.bot.Scope;
import io.miniapp.core.openplatform.common.apis.data.BotDto;
import io.miniapp.core.openplatform.common.apis.data.CommandDto;
import io.miniapp.core.openplatform.common.apis.data.DAppDto;
import io.miniapp.core.openplatform.common.apis.data.MiniAppDto;
import io.miniapp.core.openplatform.common.apis.data.OptionDto;
import io.miniapp.core.openplatform.common.apis.data.PeerParams;
import io.miniapp.core.openplatform.common.apis.data.ScopeDto;
import io.miniapp.core.openplatform.miniapp.DAppInfo;
import io.miniapp.core.openplatform.miniapp.MiniAppInfo;
import io.miniapp.core.openplatform.miniapp.Peer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class DtoMapper {

    /**
     * Field values pass straight through and only the commands list is rebuilt, e.g. a DTO with
     * two commands yields a BotInfo whose list holds two CommandInfo in the same order.
     */
    public static final BotInfo toBotInfo(BotDto dto) {
        Iterable commandDtos = dto.getCommands();

        List commands = null;
        if (commandDtos != null) {
            // collectionSizeOrDefault presizes the list to the source size when it is a
            // Collection, and to 10 for any other Iterable.
            Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(commandDtos, 10));

            for (Object item : commandDtos) {
                CommandDto commandDto = (CommandDto) item;
                CommandInfo commandInfo = toCommandInfo(commandDto);
                destination.add(commandInfo);
            }

            // A null commands value stays null while an empty list maps to an empty list, so
            // callers can still tell the two apart.
            commands = (List) destination;
        }

        return new BotInfo(
                dto.getId(),
                dto.getName(),
                dto.getToken(),
                dto.getUserId(),
                dto.getProvider(),
                dto.getIdentifier(),
                dto.getBio(),
                dto.getAvatarUrl(),
                dto.getMetadata(),
                commands,
                dto.getCreatedAt(),
                dto.getUpdatedAt());
    }

    public static final CommandInfo toCommandInfo(CommandDto dto) {

        ScopeDto scopeDTO = dto.getScope();
        // Scope is optional on a command; a missing scope is carried as null rather than as an
        // empty Scope.
        Scope scope = scopeDTO == null ? null : toScope(scopeDTO); // Apply mapping if not null

        final Iterable optionDtos = dto.getOptions();

        List options = null;
        // Same copy as in toBotInfo: null options stay null and each OptionDto goes through
        // toOption.
        if (optionDtos != null) {
            Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(optionDtos, 10));

            for (Object item : optionDtos) {
                OptionDto optionDto = (OptionDto) item;
                Option option = toOption(optionDto);
                destination.add(option);
            }

            options = (List) destination;
        }

        return new CommandInfo(
                dto.getCommand(),
                dto.getType(),
                dto.getDescription(),
                options,
                scope,
                dto.getLanguageCode()
        );
    }

    public static final Option toOption(OptionDto dto) {
        return new Option(dto.getName(), dto.getType(), dto.getRequired(), dto.getDescription());
    }

    public static final Scope toScope(ScopeDto dto) {
        return new Scope(dto.getType(), dto.getChatId(), dto.getUserId());
    }

    /**
     * Runs the opposite way from the other methods, copying user id, room id and access hash from
     * a Peer into request parameters.
     */
    public static final PeerParams toPeerParams(Peer peer) {
        return new PeerParams(peer.getUserId(), peer.getRoomId(), peer.getAccessHash());
    }

    public static final DAppInfo toDAppInfo(DAppDto dto) {
        return new DAppInfo(
                dto.getId(),
                dto.getTitle(),
                dto.getUrl(),
                dto.getDescription(),
                dto.getShortDescription(),
                dto.getIconUrl(),
                dto.getBannerUrl()
        );
    }

    public static final MiniAppInfo toMiniAppInfo(MiniAppDto dto) {
        return new MiniAppInfo(
                dto.getId(),
                dto.getIdentifier(),
                dto.getTitle(),
                dto.getDescription(),
                dto.getShortDescription(),
                dto.getIconUrl(),
                dto.getBannerUrl(),
                dto.getBotId(),
                dto.getBotName(),
                dto.getCreateAt(),
                dto.getUpdateAt()
        );
    }

}
